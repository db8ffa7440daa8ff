/*
 * Shows one news channel as a pull-to-refresh list that pages through the server with a lastId
 * cursor. The channel comes from the "id" argument. lazyLoad, the swipe refresh and a tap on the
 * empty view reset page and lastId and then call loadNews; the adapter's load-more calls it with
 * no reset. Rows parsed from NewssBean replace the list on page 1 and are appended after that.
 * Tapping a row opens NewsDetailActivity with that row's id.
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
import com.talviren.ttzc.activity.NewsDetailActivity;
import com.talviren.ttzc.adapter.NewssAdapter;
import com.talviren.ttzc.bean.NewssBean;
import com.talviren.ttzc.http.HttpCallback;
import com.talviren.ttzc.http.HttpClient;
import com.talviren.ttzc.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment {
    Activity activity;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    NewssAdapter adapter;
    /**
     * Set back to 1 by each reset and raised only after a non-empty answer; while it is 1, rows
     * replace the list and an empty answer shows the empty view.
     */
    int page = 1;
    /**
     * The cursor sent to the server: "0" asks for the first page, otherwise it is the id of the
     * last row received. Each request also keeps its own copy to tell stale answers apart.
     */
    String lastId = "0";
    /**
     * Starts as the empty list the adapter is built on, then is reassigned to each answer's rows,
     * so it holds only the latest page.
     */
    List<NewssBean.DataBean.ListBean> items = new ArrayList<>();
    String channelId="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newss_fragment, container, false);
        activity = getActivity();
        bindViews(view);
        return view;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        loadNews();
    }

    private void bindViews(View root) {
        refreshLayout = root.findViewById(R.id.refresh_newss);
        recyclerView = root.findViewById(R.id.rcl_newss);
        emptyView = root.findViewById(R.id.ll_empty);
        if (getArguments()!=null)
            channelId = getArguments().getString("id");
        initAdapter();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting lastId also makes a load-more still in flight stale: one sent with
                // cursor "x" fails the sentLastId check once lastId is "0". If lastId was already
                // "0", both answers are applied.
                page = 1;
                lastId = "0";
                loadNews();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                lastId = "0";
                loadNews();
            }
        });
    }

    private void initAdapter(){
        adapter = new NewssAdapter(R.layout.item_newss, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request continues after the current lastId, and its answer is appended.
                loadNews();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                // Reads the adapter's data rather than items, because position counts every row
                // shown while items holds only the last page.
                intent.putExtra("id",""+NewsListFragment.this.adapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }
    private void loadNews(){
        // Hidden while loading; the callbacks show it again when the first page is empty or a
        // request fails.
        emptyView.setVisibility(View.GONE);
        String url = "http://app.example/?c=News&a=api_list_new&channelId="+channelId+"&lastId="+lastId;
        // An answer is used only while lastId is still the one it was asked with, so a load-more
        // that a refresh has overtaken is dropped.
        final String sentLastId = lastId;
        HttpClient.request(activity, url, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (!sentLastId.equals(lastId)) return;
                NewssBean newssBean = JsonParser.parse(data.toString(), NewssBean.class);
                NewssBean.DataBean dataBean = newssBean.getData();
                items = dataBean.getList();
                // A null or empty first page shows the empty view; a later one ends load-more and
                // keeps the rows already shown.
                if (items!=null&&items.size() > 0){
                    if (page==1) {
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        // Page 1 replaces every row and makes sure load-more is enabled.
                        adapter.setNewData(items);
                    }
                    else
                        adapter.addData(items);

                    // A page shorter than 20 rows is taken as the last one: with 7 rows
                    // loadMoreEnd stops further requests. With 20 rows loadMoreComplete lets the
                    // next scroll to the bottom call loadNews again.
                    if (items.size()<20) adapter.loadMoreEnd();
                    else adapter.loadMoreComplete();
                    // The next load-more continues from this page's last row, and page++ makes its
                    // answer append.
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
               // On the first page an error only stops the spinner; on a later page loadMoreFail
               // marks that load as failed.
               if (page==1){ // 只有当第一页的时候，设置刷新异常
                  adapter.setEnableLoadMore(true);
                  refreshLayout.setRefreshing(false);
               }
               else if (adapter!=null){ // 加载更多失败
                   adapter.loadMoreFail();
               }
               // On every error the spinner stops and the empty view is shown, whatever the page,
               // so a tap on it reloads from page 1.
               refreshLayout.setRefreshing(false);
               emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
