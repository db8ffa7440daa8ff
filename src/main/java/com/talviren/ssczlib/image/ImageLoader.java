/*
 * Static helpers that start Glide image loads into an ImageView. Each builds a RequestOptions with
 * automatic disk caching and no fade animation, then runs
 * GlideApp.with(context).load(source).apply(options).into(view). The variants differ in their
 * placeholder and error drawables and in an optional RequestListener. One listener hides a
 * separate loading view when the request ends, and the fit-width banner listener resizes the
 * ImageView once the image arrives. Every listener returns false, so Glide still sets the drawable
 * on the target itself.
 */
package com.talviren.ssczlib.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talviren.commonlib.utils.GlideApp;
import com.talviren.ssczlib.R;

/**
 * 图片加载器
 */
public class ImageLoader {
    /*
     * with placeholders
     */
    public static void loadWithPlaceholders(Context context, Object source, ImageView imageView, @DrawableRes int placeholder, @DrawableRes int error) {
        // The caller chooses both resources; passing the same one for both shows it while loading
        // and after a failure alike.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
        GlideApp.with(context)
                .load(source)
                .apply(options)
                .into(imageView);
    }
    /*
     * with loading view
     */
    public static void loadWithLoadingView(Context context, Object source, final ImageView imageView, final View loadingView) {
        // A fixed colour fills the view while loading and a transparent one on failure, so a
        // failed load leaves the area blank.
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.s_verification_code_bg)
                .error(android.R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
        // Shown before the request starts; both listener callbacks hide it again, so it stays
        // visible until Glide reports success or failure.
        loadingView.setVisibility(View.VISIBLE); //显示加载视图
        GlideApp.with(context)
                .load(source)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide go on to display the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide set the loaded drawable on the ImageView as
                        // usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载Banner
     */
    public static void loadBanner(Context context, String url, ImageView imageView) {
        // Unlike the other helpers it sets no placeholder; only a failed load falls back to the
        // default banner drawable.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ic_banner_default)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
        GlideApp.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载Banner(填充宽度)
     */
    public static void loadBannerFitWidth(Context context, String url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_banner_default)
                .error(R.drawable.ic_banner_default)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();
        GlideApp.with(context)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Guards against a null view, since the resize below dereferences it.
                        if (imageView == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to the view bounds, so the height computed
                        // below is what keeps the aspect ratio.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        // Posted to run later on the UI thread, giving layout a chance to assign
                        // the view a width before it is read.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams params  = imageView.getLayoutParams();
                                // The drawable's minimum width and height supply the image's
                                // aspect ratio for the calculation below.
                                int width = resource.getMinimumWidth();
                                int height = resource.getMinimumHeight();
                                // match_parent and wrap_content are negative: the laid-out width stands for them.
                                int viewWidth = params.width > 0 ? params.width : imageView.getWidth();
                                // An image narrower than the view keeps its own width. Example: a
                                // 1080 view and a 720x360 image give width 720 and height
                                // 720*360/720 = 360.
                                if(viewWidth > width) { // 原图宽度不超过View宽度时使用原图尺寸
                                    params.width = viewWidth = width;
                                }
                                // Integer arithmetic, truncating. Example: a 1440x480 image in a
                                // 1080 view keeps width 1080 and gets height 1080*480/1440 = 360.
                                params.height =  viewWidth * height / width;
                                // Setting the params again requests a new layout with the computed
                                // size.
                                imageView.setLayoutParams(params);
                            }
                        });
                        return false;
                    }
                })
                .apply(options)
                .into(imageView);
    }
}
