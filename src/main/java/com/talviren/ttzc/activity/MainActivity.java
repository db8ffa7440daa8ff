/*
 * Main screen with a bottom bar that switches between a news tab and an activities tab, both
 * hosted in one FrameLayout. Each tab's fragment is created and added the first time it is
 * selected, then kept. Switching hides every created fragment and shows the chosen one in a single
 * transaction, so each tab's state survives switches. Selecting a tab also updates the title text.
 */
package com.talviren.ttzc.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.talviren.ttzc.R;
import com.talviren.ttzc.fragment.NewsTabFragment;
import com.talviren.ttzc.fragment.SportsTabFragment;
import com.talviren.ttzc.base.BaseActivity;

public class MainActivity extends BaseActivity {

    private FrameLayout contentLayout;
    private BottomBarLayout bottomBar;

    @Override
    public void initView() {
        this.setBackEnabled(false);
        contentLayout = this.findViewById(R.id.fl_content);
        bottomBar = findViewById(R.id.bbl);
        setupBottomBar();
    }

    @Override
    public void initData() {
        // Shows the news tab and its title on start; the bottom bar's own selection is not touched
        // here.
        showTab(0);
    }

    private void setupBottomBar() {
        bottomBar.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                // Bar positions map directly to tab indexes 0 and 1.
                showTab(currentPosition);
            }
        });
    }

    private void showTab(int index) {
        showFragment(index);
        // Indexes other than 0 and 1 change neither the fragment nor the title.
        if (index == 0) {
            this.setTitleText("资讯");
        } else if (index == 1) {
            this.setTitleText("活动");
        }
    }

    @Override
    public String getTitleText() {
        return "新闻";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Created lazily by showFragment and null until their tab is first shown; hideFragments skips
     * the null ones.
     */
    NewsTabFragment homeFragment;
    SportsTabFragment sportsFragment;

    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new NewsTabFragment();
                transaction.add(R.id.fl_content, homeFragment);
            }
            // 隐藏其他Fragment
            hideFragments(transaction);
            // The hide step includes the target fragment too, but this later show in the same
            // transaction leaves it as the only visible one.
            transaction.show(homeFragment);
            transaction.commit();
        } else if (index == 1) {
            if (sportsFragment == null) {
                sportsFragment = new SportsTabFragment();
                transaction.add(R.id.fl_content, sportsFragment);
            }
            // 隐藏其他Fragment
            hideFragments(transaction);
            transaction.show(sportsFragment);
            transaction.commit();
        }
    }

    /**
     * Hides every tab fragment created so far, inside the caller's transaction; the caller
     * commits.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (sportsFragment != null) {
            transaction.hide(sportsFragment);
        }
    }

}
