/*
 * Base for screens with a fixed start-up order: content view, the title from getTitleText, an up
 * arrow in the action bar, then initView and initData, so initData can use views found in
 * initView. Selecting the up arrow finishes the activity; other menu items get the default
 * handling.
 */
package com.talviren.ttzc.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Sets the layout from getLayoutId, shows getTitleText as the title with an up arrow that
 * finishes, then calls initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setTitleText(getTitleText());
        setBackEnabled(true);
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract String getTitleText();

    public abstract void initView();

    public abstract void initData();

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setBackEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar leaves this null, and then no up arrow is shown.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
