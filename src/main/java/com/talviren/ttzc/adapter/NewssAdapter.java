/*
 * RecyclerView adapter for news list rows. BaseQuickAdapter calls convert for each item, which
 * binds the thumbnail through ImageLoader.loadBanner and fills in the title, source and creation
 * time.
 */
package com.talviren.ttzc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talviren.ttzc.R;
import com.talviren.ttzc.bean.NewssBean;
import com.talviren.ssczlib.image.ImageLoader;

import java.util.List;

public class NewssAdapter extends BaseQuickAdapter<NewssBean.DataBean.ListBean, BaseViewHolder> {
    public NewssAdapter(int layoutResId, @Nullable List<NewssBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewssBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    /**
     * The row layout must contain all four view ids used here; a failed thumbnail load falls back
     * to the default banner drawable.
     */
    protected void bindItem(BaseViewHolder holder, NewssBean.DataBean.ListBean bean) {
        ImageLoader.loadBanner(mContext, bean.getThumbImage(), holder.getView(R.id.iv_itemnewss));
        holder.setText(R.id.tv_itemnewss_title, bean.getTitle())
                .setText(R.id.tv_itemnewss_name, bean.getSource())
                .setText(R.id.tv_itemnewss_time, bean.getCreateTime());
    }
}
