/*
 * Boots the app under Robolectric with native graphics and keeps pumping the main looper for three
 * seconds of wall-clock time so the first data can arrive. It then draws the decor view into a
 * bitmap and saves it as a PNG.
 */
package com.calmerel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calmerel.grwd.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the backend stand-in, then the launcher activity under Robolectric, and a
 * screenshot of what it shows in target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Backend.await pumps the main looper between checks, so backend answers are applied while
        // the three seconds pass.
        Backend.await(() -> System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels here; the bitmap takes the
        // laid-out size of the decor view.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
