/*
 * Builds the activity screen: three SportsListFragment pages in a ViewPager with a row of tab
 * titles above them. After bindViews finds the indicator and pager, initTabs passes one title list
 * to initPages and then to initIndicator. initPages creates the pages, each with its category id
 * as the "id" argument. initIndicator builds the clickable titles and binds them to the pager.
 * Pages and titles are matched by position, so both must stay in the same order and number.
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

public class SportsTabFragment extends Fragment {
    MainActivity activity;
    MagicIndicator indicator; // 指示器
    ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_fragment, container, false);
        // The cast throws if another activity hosts this fragment; the field is only used as the
        // navigator's context.
        activity = (MainActivity) getActivity();
        bindViews(view);
        initTabs();
        return view;
    }

    private void bindViews(View view) {
        indicator = view.findViewById(R.id.indicator_sport);
        viewPager = view.findViewById(R.id.vp_sport);
    }

    private void initTabs() {
        // Three titles for the three pages built in initPages, in the same order.
        List<String> list = Arrays.asList("全部", "报名中", "已结束");
        initPages(list);
        initIndicator(list);
    }

    private void initPages(List<String> titles) {
        // Emptied first so that recreating the view does not append another three pages to the
        // list this fragment instance keeps.
        fragments.clear();
        //0全部 1报名中 5已结束
        SportsListFragment f0 = new SportsListFragment();
        Bundle b0 = new Bundle();
        // Each page reads this "id" as its activetype; the pairs are listed above.
        b0.putString("id","0");
        f0.setArguments(b0);
        fragments.add(f0);
        SportsListFragment f1= new SportsListFragment();
        Bundle b1 = new Bundle();
        b1.putString("id","1");
        f1.setArguments(b1);
        fragments.add(f1);
        SportsListFragment f5= new SportsListFragment();
        Bundle b5 = new Bundle();
        b5.putString("id","5");
        f5.setArguments(b5);
        fragments.add(f5);

        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Three titles give a limit of 2, so both other pages stay alive beside the visible one
        // and keep their loaded rows.
        viewPager.setOffscreenPageLimit(titles.size() - 1); // 保留所有页面
    }

    private void initIndicator(final List<String> titles) {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this.activity);
        commonNavigator.setAdjustMode(true); // 自适应模式
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // Title i selects page i, and the bound helper then updates the indicator.
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#004080"));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator line and title colors in step with swipes of the pager.
        ViewPagerHelper.bind(indicator, viewPager);
    }

}
