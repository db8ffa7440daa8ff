package com.talviren;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talviren.ttzc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program (the stand-in server is this JVM's proxy): the activity that
 * -Dactivity names (MainActivity by default). Prints the title and the texts shown, and writes
 * the screen to target/screen.png. Run: mvn -q test -Dtest=Launch [-Dactivity=CLASS]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends ServerTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // -Dactivity must be a fully qualified Activity class name; the cast is unchecked, so a
        // wrong class fails only when the activity is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(System.getProperty("activity", MainActivity.class.getName()));
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // A condition that never holds runs the looper for the full 5 seconds, so network answers
        // arrive and are drawn.
        idleUntil(() -> false);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Shown: " + texts(screen));
        // The decor view has its size after setup; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so quality 100 has no effect; the target folder must exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
