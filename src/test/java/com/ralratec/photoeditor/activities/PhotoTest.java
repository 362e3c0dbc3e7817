/*
 * Checks loading a photo into MindEditingActivity and moving it by touch. Before a photo the
 * effect button only toasts; after one it opens the effect list. The gallery button goes through a
 * READ_EXTERNAL_STORAGE request before a pick intent is started. Synthetic MotionEvents sent to
 * iv_img move, scale and rotate it. Permission answers are fed back through
 * Editor.answerPermissions, so each click is followed by the answer a system dialog would give.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralratec.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private static final int PHOTO = Color.rgb(40, 120, 240);

    @Test
    public void pickedPhotoIsDrawnAndPhotoButtonsStopToasting() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        View effectList = editor.findViewById(R.id.ll_effect_list);
        editor.findViewById(R.id.iv_effect).performClick();
        // With no photo the effect button shows only this toast, and the list stays hidden.
        assertEquals("Select Photo...", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, effectList.getVisibility());

        Editor.pickPhoto(editor, PHOTO);
        Editor.assertColor(PHOTO, Editor.centrePixel(editor.findViewById(R.id.iv_img)));

        // Clearing the recorded toasts lets the count below prove that this click shows none at
        // all.
        ShadowToast.reset();
        editor.findViewById(R.id.iv_effect).performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, effectList.getVisibility());
    }

    @Test
    public void galleryAsksForReadAccessOnceWhenDeniedAndOpensPickerWhenGranted() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        // The launch request is answered first, so the request read next is the one made by the
        // gallery click.
        Editor.answerPermissions(editor, PackageManager.PERMISSION_GRANTED);
        editor.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // After a denial the activity must not ask again on its own, so the last request is still
        // the same object, and a toast is shown.
        Editor.answerPermissions(editor, PackageManager.PERMISSION_DENIED);
        assertSame(request, shadowOf(editor).getLastRequestedPermission());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.iv_gallery).performClick();

        // Access is granted on the application before the answer, so a permission check inside the
        // result handler also passes; the answer then starts an ACTION_PICK activity.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Editor.answerPermissions(editor, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
    }

    @Test
    public void dragMovesAndTwoFingersScaleAndTurnThePhoto() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        Editor.pickPhoto(editor, PHOTO);
        ImageView ivImg = editor.findViewById(R.id.iv_img);

        // A one-finger drag of (30, 40) must become exactly that translation.
        Editor.touch(ivImg, MotionEvent.ACTION_DOWN, 100, 100);
        Editor.touch(ivImg, MotionEvent.ACTION_MOVE, 130, 140);
        Editor.touch(ivImg, MotionEvent.ACTION_UP, 130, 140);
        assertEquals(30, ivImg.getTranslationX(), 0.01);
        assertEquals(40, ivImg.getTranslationY(), 0.01);

        // Two fingers 50 px apart along x end 100 px apart along y: twice the size, turned 90 degrees.
        long now = SystemClock.uptimeMillis();
        // Only the second pointer's id is set, to 1, so the two pointers carry different ids.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        // Each row is x0, y0, x1, y1: the second finger starts 50 px right of the first, then
        // moves to 100 px below it.
        float[][] moves = {{100, 100, 150, 100}, {100, 100, 100, 200}};
        // The pointer-down action carries the new pointer's index, 1, in its index bits; the move
        // then updates both pointers.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        // The first finger goes down alone at (100, 100) before the second one joins, as in a real
        // gesture.
        Editor.touch(ivImg, MotionEvent.ACTION_DOWN, 100, 100);
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = moves[i][0];
            coords[0].y = moves[i][1];
            coords[1].x = moves[i][2];
            coords[1].y = moves[i][3];
            // The arguments after the coordinates are meta state, button state, x and y precision
            // of 1, device id, edge flags, source and flags, all other than precision left at
            // zero.
            ivImg.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The expected values follow from the fingers: their distance grows from 50 to 100, giving
        // scale 2, and the line between them turns from along x to along y, giving 90 degrees.
        assertEquals(2, ivImg.getScaleX(), 0.01);
        assertEquals(2, ivImg.getScaleY(), 0.01);
        assertEquals(90, ivImg.getRotation(), 0.01);
    }
}
