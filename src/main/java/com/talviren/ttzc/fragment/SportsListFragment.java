/*
 * Shows one category of activities as a pull-to-refresh list paged from the server by a lastId
 * cursor. The category comes from the "id" argument and is sent as activetype. lazyLoad, swipe
 * refresh and a tap on the empty view reset page and lastId before calling loadSports, while the
 * adapter's load-more calls it as is. Rows parsed from SportsBean replace the list on the first
 * page and are appended after that, and the cursor then moves on. A row tap opens
 * SportDetailActivity with the row's id.
 */
package com.talviren.ttzc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talviren.commonlib.base.BaseFragment;
import com.talviren.ttzc.R;
import com.talviren.ttzc.activity.SportDetailActivity;
import com.talviren.ttzc.adapter.SportsAdapter;
import com.talviren.ttzc.bean.SportsBean;
import com.talviren.ttzc.http.HttpCallback;
import com.talviren.ttzc.http.HttpClient;
import com.talviren.ttzc.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SportsListFragment extends BaseFragment {
    Activity activity;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    SportsAdapter adapter;
    /**
     * Stays 1 until a non-empty answer arrives; while it is 1, an answer replaces the rows and an
     * empty answer shows the empty view.
     */
    int page = 1;
    /**
     * The cursor for the next request, where "0" means from the start; each non-empty answer sets
     * it to its last row's id.
     */
    String lastId = "0";
    /**
     * Reassigned to each answer's rows, so once loading starts it is only the latest page, not the
     * list the adapter shows.
     */
    List<SportsBean.DataBean.ListBean> items = new ArrayList<>();
    String activeType="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sports_fragment, container, false);
        activity = getActivity();
        bindViews(view);
        return view;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadSports();
    }

    private void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.refresh_sports);
        recyclerView = root.findViewById(R.id.rcl_sports);
        emptyView = root.findViewById(R.id.ll_empty);
        if (getArguments()!=null)
            activeType = getArguments().getString("id");
        initAdapter();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 1;
                lastId = "0";
                loadSports();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                lastId = "0";
                loadSports();
            }
        });
    }

    private void initAdapter(){
        // Rows use the same item layout as the news list.
        adapter = new SportsAdapter(R.layout.item_newss, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Called by the adapter near the end of the list; it continues from the current
                // lastId with no reset.
                loadSports();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, SportDetailActivity.class);
                // Uses the adapter's full data because position spans all loaded pages, while
                // items is only the last one.
                intent.putExtra("id",""+SportsListFragment.this.adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void loadSports(){
        emptyView.setVisibility(View.GONE);
        String url = "http://app.example/?c=News&a=api_active_list&activetype="+activeType+"&lastId="+lastId;
        // Prints the request URL to standard output on every load.
        System.out.println("url=----------"+url);
        // An answer is used only while lastId is still the one it was asked with, so a load-more
        // that a refresh has overtaken is dropped.
        final String sentLastId = lastId;
        HttpClient.request(activity, url, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A refresh that reset lastId after this request was sent makes this answer stale,
                // and it is ignored.
                if (!sentLastId.equals(lastId)) return;
                SportsBean sportsBean = JsonParser.parse(data.toString(), SportsBean.class);
                SportsBean.DataBean dataBean = sportsBean.getData();
                items = dataBean.getList();
                // A null or empty first page shows the empty view; a later one ends load-more and
                // keeps the rows already loaded.
                if (items!=null&&items.size() > 0){
                    if (page==1) {
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(items);
                    }
                    else
                        adapter.addData(items);

                    // Twenty rows is the page size assumed here: 12 rows ends load-more for good,
                    // while 20 marks this load done so the next scroll asks for more.
                    if (items.size()<20) adapter.loadMoreEnd();
                    else adapter.loadMoreComplete();
                    lastId = items.get(items.size()-1).getId();
                    page++;
                }
                else {
                    refreshLayout.setRefreshing(false);
                    if (page==1) emptyView.setVisibility(View.VISIBLE);
                    else adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(String error) {
                if (!sentLastId.equals(lastId)) return;
                // A first-page failure only stops the spinner; a later failure calls loadMoreFail
                // on the adapter.
                if (page==1){ // 只有当第一页的时候，设置刷新异常
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
                else if (adapter!=null){ // 加载更多失败
                    adapter.loadMoreFail();
                }
                // Both cases then stop the spinner and show the empty view, and tapping it
                // restarts from page 1.
                refreshLayout.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
