/*
 * Stand-in for BottomBarLayout's BottomBarItem (not served by Maven Central): a tab whose text is
 * grey, or blue while it is selected.
 */
package com.chaychan.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarItem extends TextView {
    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setStatus(false);
    }

    public void setStatus(boolean selected) {
        // Fixed colours; the library uses attributes.
        setTextColor(selected ? Color.parseColor("#004080") : Color.parseColor("#999999"));
    }
}
