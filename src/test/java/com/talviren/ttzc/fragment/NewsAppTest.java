/*
 * Robolectric tests for the news app's main screen, its channel lists and two detail screens, run
 * against ServerTest's server. MainActivity's bottom bar switches between a news tab and an
 * activities tab. Each tab holds its channel lists as child fragments, and shown finds the list
 * the user currently sees. The lists are checked for paging by last id, refresh, empty and failed
 * loads and retry. The detail screens are checked for what their WebView is given to load.
 */
package com.talviren.ttzc.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talviren.ServerTest;
import com.talviren.stubs.ApiServer;
import com.talviren.ttzc.R;
import com.talviren.ttzc.activity.MainActivity;
import com.talviren.ttzc.activity.NewsDetailActivity;
import com.talviren.ttzc.activity.SportDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAppTest extends ServerTest {

    /**
     * Searches one level down, each top-level fragment's child fragments, and counts only a list
     * that is visible and marked as the current page by its user-visible hint; if several match,
     * the last one found wins.
     */
    static <T extends Fragment> T shown(MainActivity activity, Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda hand the match out.
        Fragment[] shown = new Fragment[1];
        assertTrue(idleUntil(() -> {
            for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(fragment) && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        shown[0] = fragment;
                    }
                }
            }
            return shown[0] != null;
        }));
        return type.cast(shown[0]);
    }

    static View root(MainActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void startShowsTheNewsTabAndTheFirstChannel() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsListFragment list = shown(activity, NewsListFragment.class);
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 20));
        assertEquals("资讯", activity.getTitle().toString());
        assertEquals("0", list.channelId);
        assertTrue(texts(root(activity)).containsAll(Arrays.asList("最新", "资讯", "科普", "观测", "器材", "杂谈", "资讯 1", "资讯来源", "2026-12-11")));
    }

    @Test
    public void theNewTabShowsItsChannelWhenTheScreenIsRecreated() throws Exception {
        // Takes the last NewsTabFragment listed after recreation and waits for its first item to
        // show.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        Fragment[] tabs = activity.getSupportFragmentManager().getFragments().stream().filter(NewsTabFragment.class::isInstance).toArray(Fragment[]::new);
        assertTrue(idleUntil(() -> texts(tabs[tabs.length - 1].getView()).contains("资讯 1")));
    }

    @Test
    public void listPagesByLastIdUntilAShortPageAndRefreshStartsAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsListFragment list = shown(activity, NewsListFragment.class);
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 20));
        // Binding the last row, index 19, asks for the next page, which brings the list to 40
        // items.
        list.recyclerView.scrollToPosition(19);
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 40));
        assertEquals("资讯 21", list.adapter.getData().get(20).getTitle());
        list.recyclerView.scrollToPosition(39);
        // The third page has only 5 items, 45 in all, fewer than a full page of 20.
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 45));
        list.recyclerView.scrollToPosition(44);
        // page is the next page to load: 2 after one page, 4 after three. It stays 4 through the
        // whole wait, so binding row 44 asks for nothing more. lastId holds the last item's id.
        assertFalse(idleUntil(() -> list.page != 4));
        assertEquals("45", list.lastId);

        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it
        // directly does what a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.refreshLayout)).onRefresh();
        // Refresh starts again from the first page: 20 items, page 2, lastId 20.
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 20 && list.page == 2));
        assertEquals("20", list.lastId);
    }

    @Test
    public void aTitleTapShowsItsChannelAndTheEmptyViewRetries() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(root(activity), "科普");
        NewsListFragment empty = shown(activity, NewsListFragment.class);
        assertEquals("102", empty.channelId);
        assertTrue(idleUntil(() -> empty.emptyView.getVisibility() == View.VISIBLE));

        // With the server stopped, the next channel's load fails, and the empty view appears with
        // no rows.
        server.stop();
        click(root(activity), "观测");
        NewsListFragment failing = shown(activity, NewsListFragment.class);
        assertTrue(idleUntil(() -> failing.emptyView.getVisibility() == View.VISIBLE));
        assertEquals(0, failing.adapter.getData().size());
        // A new server is assigned to the inherited field before the retry, so tapping the empty
        // view can load.
        server = new ApiServer().asProxy();
        failing.emptyView.performClick();
        assertTrue(idleUntil(() -> failing.adapter.getData().size() == 20));
        assertEquals(View.GONE, failing.emptyView.getVisibility());
        failing.recyclerView.scrollToPosition(19);
        // Binding the last row asks for another page, and the empty view must stay hidden through
        // that load, since the list already has rows.
        assertFalse(idleUntil(() -> failing.emptyView.getVisibility() == View.VISIBLE));
    }

    @Test
    public void aNewsItemOpensItsDetailWithoutInlineStyles() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsListFragment list = shown(activity, NewsListFragment.class);
        assertTrue(idleUntil(() -> list.recyclerView.findViewHolderForAdapterPosition(1) != null));
        // Position 1 is the second item, whose id 2 reaches the detail screen in the id extra.
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView webView = detail.findViewById(R.id.wb_webview);
        // The article body goes to the WebView through loadDataWithBaseURL, so the check reads the
        // shadow's last data.
        assertTrue(idleUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null));
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("资讯 2 正文") && html.contains("<img"));
        assertFalse(html.contains("style=\""));

        NewsDetailActivity missing = Robolectric.buildActivity(NewsDetailActivity.class, intent.putExtra("id", "46")).setup().get();
        assertTrue(idleUntil(() -> missing.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void theBottomBarSwitchesToActivitiesAndBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bottomBar = activity.findViewById(R.id.bbl);
        // Child 1 of the bottom bar is the activities tab, and selecting it sets the title to 活动.
        bottomBar.getChildAt(1).performClick();
        assertEquals("活动", activity.getTitle().toString());
        SportsListFragment list = shown(activity, SportsListFragment.class);
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 20));
        assertTrue(texts(root(activity)).containsAll(Arrays.asList("全部", "报名中", "已结束", "活动 9001")));
        list.recyclerView.scrollToPosition(19);
        assertTrue(idleUntil(() -> list.adapter.getData().size() == 40));
        list.recyclerView.scrollToPosition(39);
        assertFalse(idleUntil(() -> list.emptyView.getVisibility() == View.VISIBLE));

        click(root(activity), "已结束");
        SportsListFragment ended = shown(activity, SportsListFragment.class);
        assertTrue(idleUntil(() -> ended.adapter.getData().size() == 20));
        // The 已结束 channel starts with id 9002, unlike the first channel, whose list shows 活动 9001.
        assertEquals("9002", ended.adapter.getData().get(0).getId());
        ended.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9002", intent.getStringExtra("id"));

        bottomBar.getChildAt(0).performClick();
        assertEquals("资讯", activity.getTitle().toString());
        // Back on the news tab, its channel titles show again.
        assertTrue(idleUntil(() -> texts(root(activity)).contains("科普")));
    }

    @Test
    public void anActivityDetailLoadsOnlyAWebLink() throws Exception {
        Intent intent = new Intent().putExtra("id", "9001");
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, intent).setup().get();
        WebView webView = detail.findViewById(R.id.wb_webview);
        // This screen loads its page with loadUrl, unlike the news detail, which loads HTML data.
        assertTrue(idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null));
        assertEquals("http://newsfeed.example/activity/9001.html", shadowOf(webView).getLastLoadedUrl());

        // putExtra replaces the id in the same Intent object that each later screen is built from.
        SportDetailActivity phone = Robolectric.buildActivity(SportDetailActivity.class, intent.putExtra("id", "9003")).setup().get();
        WebView phoneView = phone.findViewById(R.id.wb_webview);
        // For id 9003 no URL is loaded during the whole wait.
        assertFalse(idleUntil(() -> shadowOf(phoneView).getLastLoadedUrl() != null));
        assertNull(shadowOf(phoneView).getLastLoadedUrl());

        SportDetailActivity missing = Robolectric.buildActivity(SportDetailActivity.class, intent.putExtra("id", "9041")).setup().get();
        assertTrue(idleUntil(() -> missing.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
    }
}
