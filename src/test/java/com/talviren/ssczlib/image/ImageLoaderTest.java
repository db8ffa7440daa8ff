/*
 * Robolectric tests of the image loaders, with native graphics and fetches going through
 * ServerTest's server. Each test adds ImageViews to one LinearLayout that serves as the activity's
 * content, starts a load, then polls the main looper with idleUntil until the view shows the
 * expected drawable width or layout size. A 160-wide picture and a missing one, which falls back
 * to the 60-wide placeholder, tell the two outcomes apart.
 */
package com.talviren.ssczlib.image;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talviren.ServerTest;
import com.talviren.ssczlib.module.game.banner.GameBannerLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends ServerTest {
    static final String PICTURE = "http://img.example/7.png"; // 160 x 100
    static final String MISSING = "http://newsfeed.example/missing.png";
    /**
     * JUnit creates a new instance for each test, so each test gets its own activity and screen.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final LinearLayout screen = new LinearLayout(activity);
    /**
     * Static, so the count keeps rising across tests and fresh never repeats a url within a run.
     */
    static int loads;

    ImageView imageView(int width) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        // Sets the screen as content only once, when the first view is added.
        if (screen.getParent() == null) {
            activity.setContentView(screen);
        }
        screen.addView(view, new ViewGroup.LayoutParams(width, 100));
        return view;
    }

    /** The url made new for each load, as Glide shares and caches loads of one url. */
    static String fresh(String url) {
        return url + "?" + ++loads;
    }

    /** Waits for the picture (160 wide) or the 60-wide placeholder ic_banner_default. */
    static boolean showsWidth(ImageView view, int width) throws InterruptedException {
        return idleUntil(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == width);
    }

    @Test
    public void theLoadingViewShowsUntilTheLoadSucceedsOrFails() throws Exception {
        for (String url : new String[]{fresh(PICTURE), fresh(MISSING)}) {
            View loading = new View(activity);
            loading.setVisibility(View.GONE);
            ImageLoader.loadWithLoadingView(activity, url, imageView(100), loading);
            // The loader must show the loading view at once, before any answer arrives.
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertTrue(url, idleUntil(() -> loading.getVisibility() == View.GONE));
        }
    }

    @Test
    public void bannersShowThePictureOrTheDefault() throws Exception {
        ImageView banner = imageView(100);
        ImageLoader.loadBanner(activity, fresh(PICTURE), banner);
        assertTrue(showsWidth(banner, 160));
        ImageView failed = imageView(100);
        ImageLoader.loadBanner(activity, fresh(MISSING), failed);
        assertTrue(showsWidth(failed, 60));

        ImageView game = imageView(100);
        new GameBannerLoader().displayImage(activity, fresh(PICTURE), game);
        assertTrue(showsWidth(game, 160));
        ImageView gameFailed = imageView(100);
        new GameBannerLoader().displayImage(activity, fresh(MISSING), gameFailed);
        assertTrue(showsWidth(gameFailed, 60));
    }

    @Test
    public void fitWidthKeepsTheWidthAndThePicturesRatio() throws Exception {
        ImageView narrow = imageView(80);
        ImageLoader.loadBannerFitWidth(activity, fresh(PICTURE), narrow);
        // The 160 x 100 picture at 80 wide gives a height of 80 * 100 / 160 = 50.
        assertTrue(idleUntil(() -> narrow.getLayoutParams().height == 50));
        assertEquals(80, narrow.getLayoutParams().width);
        ImageView wide = imageView(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.loadBannerFitWidth(activity, fresh(PICTURE), wide);
        // For the full-width view, the expected height is width * 5 / 8, the picture's 100 / 160
        // ratio in integer math; for example, 400 wide gives 250.
        assertTrue(idleUntil(() -> wide.getLayoutParams().height == wide.getWidth() * 5 / 8));
    }
}
