/*
 * Stand-in for MagicIndicator's IPagerIndicator (not served by Maven Central): marks the title
 * view of the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    /**
     * Takes a title view, unlike MagicIndicator's position data.
     */
    void onPageSelected(View selectedTitle);
}
