/*
 * Robolectric test that runs the launcher, then builds the editor from the exact intent the
 * launcher started, so its extras arrive unchanged. It drains the main looper, prints the shown
 * class and saves the decor view's drawing as a PNG. It asserts nothing, so it fails only if a
 * step throws.
 */
package com.ralratec.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralratec.photoeditor.activities.MindEditingActivity;
import com.ralratec.photoeditor.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: mvn -B test -Dtest=StartApp
 * It launches the launcher, starts the screen that the launcher starts, prints which activity
 * shows and writes the window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        Activity shown = Robolectric.buildActivity(MindEditingActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs the tasks the screen posted while starting, so the drawing shows their results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + shown.getClass().getName());
        View window = shown.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument has no effect.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
