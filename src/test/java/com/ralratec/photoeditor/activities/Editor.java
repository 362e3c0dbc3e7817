/*
 * Static helpers that the editor tests share to drive the app under Robolectric through the same
 * paths a device uses. Intents come from the launcher, results go back through receiveResult, and
 * permissions are answered through the framework's result dispatch. Touches go through
 * dispatchTouchEvent, and the main looper advances in 100 ms steps. Views are read back by drawing
 * them into bitmaps, so they must be laid out first.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralratec.photoeditor.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The host's part in the tests: the launcher's start, the gallery's answer, touches and frames. */
final class Editor {

    private Editor() {
    }

    /** Starts the launcher and the editor it starts, visible. */
    static ActivityController<MindEditingActivity> launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher must have finished itself, or the test stops here.
        assertTrue(start.isFinishing());
        // setup runs the editor through create, start and resume until it is visible.
        return Robolectric.buildActivity(MindEditingActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** Taps the gallery button with read access granted, answers the pick with a file of the colour and waits for the photo. */
    static void pickPhoto(MindEditingActivity editor, int color) throws Exception {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.iv_gallery).performClick();
        // Peeking leaves the request queued, and its intent is what receiveResult matches to
        // deliver the answer.
        ShadowActivity.IntentForResult pick = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A solid 200 by 200 square stored as lossless PNG, so any pixel of the loaded photo
        // should show the colour.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView ivImg = editor.findViewById(R.id.iv_img);
        // Waits up to 400 rounds, each one a looper step plus 10 ms of real time, for the photo to
        // appear. If it never does, the loop just ends and the caller's own checks fail.
        for (int i = 0; i < 400 && ivImg.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Answers the activity's last permission request, as the system's dialog does, with one result for all. */
    static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivered as the result of the framework's permission request, so the activity receives
        // it as a permission result with the original request code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    /** Colours equal but for what decoding and JPEG may change. */
    static void assertColor(int expected, int actual) {
        // Compares each byte, blue at shift 0 up to alpha at 24, allowing a gap of 10: expected
        // ff808080 passes with ff858080 and fails with ff8b8080.
        for (int shift = 0; shift < 32; shift += 8) {
            assertFalse(String.format("expected %08x but was %08x", expected, actual),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) > 10);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent passes the event to the view's touch listener, its children and
        // onTouchEvent, as a real touch would.
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The view as it is drawn on screen. */
    static Bitmap drawn(View view) {
        // A view that isn't laid out has zero width or height, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int centrePixel(View view) {
        // Integer division picks the pixel: a 401 by 300 view gives (200, 150).
        return drawn(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
