/*
 * Displays a banner image by delegating to the static placeholder loader, using the default banner
 * drawable both while loading and after a failure.
 */
package com.talviren.ssczlib.module.game.banner;

import android.content.Context;
import android.widget.ImageView;

import com.talviren.ssczlib.R;
import com.talviren.ssczlib.image.ImageLoader;

public class GameBannerLoader extends ImageLoader {
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.loadWithPlaceholders(context, path, imageView, R.drawable.ic_banner_default, R.drawable.ic_banner_default);
    }
}
