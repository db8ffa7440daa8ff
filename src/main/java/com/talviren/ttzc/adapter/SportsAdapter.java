/*
 * Binds sports list rows exactly as NewssAdapter binds news rows, with the same item view ids, but
 * from SportsBean items. Each item goes through convert to bindItem.
 */
package com.talviren.ttzc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talviren.ttzc.R;
import com.talviren.ttzc.bean.SportsBean;
import com.talviren.ssczlib.image.ImageLoader;

import java.util.List;

public class SportsAdapter extends BaseQuickAdapter<SportsBean.DataBean.ListBean, BaseViewHolder> {
    public SportsAdapter(int layoutResId, @Nullable List<SportsBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportsBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    /**
     * The row layout must provide the news item ids used here; the thumbnail falls back to the
     * default banner when its load fails.
     */
    protected void bindItem(BaseViewHolder holder, SportsBean.DataBean.ListBean bean) {
        ImageLoader.loadBanner(mContext, bean.getThumbImage(), holder.getView(R.id.iv_itemnewss));
        holder.setText(R.id.tv_itemnewss_title, bean.getTitle())
                .setText(R.id.tv_itemnewss_name, bean.getSource())
                .setText(R.id.tv_itemnewss_time, bean.getCreateTime());
    }
}
