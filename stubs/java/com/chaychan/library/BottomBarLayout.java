/*
 * Stand-in for BottomBarLayout (not served by Maven Central): a row of the BottomBarItems placed
 * in it; a tap selects one and tells the listener.
 */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBarLayout extends LinearLayout {
    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private OnItemSelectedListener listener;
    private int currentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            final BottomBarItem item = (BottomBarItem) getChildAt(i);
            item.setStatus(i == currentItem);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == currentItem) {
                        return;
                    }
                    int previous = currentItem;
                    ((BottomBarItem) getChildAt(previous)).setStatus(false);
                    item.setStatus(true);
                    currentItem = position;
                    if (listener != null) {
                        listener.onItemSelected(item, previous, position);
                    }
                }
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
