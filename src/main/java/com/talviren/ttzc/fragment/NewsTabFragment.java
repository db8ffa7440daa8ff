/*
 * Builds a news screen of six swipeable channel lists under a row of tab titles. onCreateView
 * binds the indicator and pager before initTabs, because both initPages and initIndicator use
 * them. initPages adds one NewsListFragment per channel, each given its channel as the "id"
 * argument, and puts them into the ViewPager through MainPagerAdapter on the child fragment
 * manager. initIndicator builds one title per entry of the same list and binds them to the pager.
 * Title i shows page i only because titles and fragments are kept in the same order and count.
 */
package com.talviren.ttzc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talviren.ttzc.R;
import com.talviren.ttzc.activity.MainActivity;
import com.talviren.ttzc.adapter.MainPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewsTabFragment extends Fragment {
    /**
     * The cast throws ClassCastException if another activity hosts this fragment; the field is
     * used only as the navigator's context.
     */
    MainActivity activity;
    MagicIndicator indicator; // 指示器
    ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment, container, false);
        activity = (MainActivity) getActivity();
        bindViews(view);
        initTabs();
        return view;
    }

    private void bindViews(View view) {
        indicator = view.findViewById(R.id.indicator_news);
        viewPager = view.findViewById(R.id.vp_news);
    }

    private void initTabs() {
        // Six titles for the six pages added in initPages, in the same order. getCount reads this
        // list, so adding a title without a page, or a page without a title, breaks the match.
        List<String> list = Arrays.asList("最新", "资讯", "科普","观测", "器材","杂谈");
        initPages(list);
        initIndicator(list);
    }

    private void initPages(List<String> titles) {
        // Cleared because onCreateView can run again when the view is recreated, and the field
        // would otherwise get the pages a second time.
        fragments.clear();
        //0新闻 资讯101,
        // 科普102,
        // 观测103,
        // 器材104,
        // 杂谈106
        NewsListFragment f0 = new NewsListFragment();
        // Each page reads this "id" string in its own bindViews as the channel it requests; the
        // values follow the mapping listed above.
        Bundle b0 = new Bundle();
        b0.putString("id","0");
        f0.setArguments(b0);
        fragments.add(f0);
        NewsListFragment f1= new NewsListFragment();
        Bundle b1 = new Bundle();
        b1.putString("id","101");
        f1.setArguments(b1);
        fragments.add(f1);
        NewsListFragment f2= new NewsListFragment();
        Bundle b2 = new Bundle();
        b2.putString("id","102");
        f2.setArguments(b2);
        fragments.add(f2);
        NewsListFragment f3= new NewsListFragment();
        Bundle b3 = new Bundle();
        b3.putString("id","103");
        f3.setArguments(b3);
        fragments.add(f3);
        NewsListFragment f4= new NewsListFragment();
        Bundle b4 = new Bundle();
        b4.putString("id","104");
        f4.setArguments(b4);
        fragments.add(f4);

        NewsListFragment f5= new NewsListFragment();
        Bundle b5 = new Bundle();
        b5.putString("id","106");
        f5.setArguments(b5);
        fragments.add(f5);

        // Pages are managed by this fragment's child manager.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With six titles the limit is 5, so every page stays created when tabs change and keeps
        // its loaded rows and scroll position.
        viewPager.setOffscreenPageLimit(titles.size() - 1); // 保留所有页面
    }

    private void initIndicator(final List<String> titles) {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this.activity);
        commonNavigator.setAdjustMode(true); // 自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With a null list the navigator gets no titles.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#cccccc")); // 正常颜色
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#6a6a6a")); // 选中颜色
                colorTransitionPagerTitleView.setText(titles.get(i));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; the indicator then follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is as wide as the selected title's text rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#004080"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // line and blend the title colors.
        ViewPagerHelper.bind(indicator, viewPager);
    }

}
