/*
 * Checks stickers on MindEditingActivity after a white photo is loaded. The sticker strip adds s1
 * as a StickerView in fl_Sticker, already in edit. Touches sent to main_frm then move it, scale
 * and turn it by its corner handle, delete it by its top-left handle, pass edit between stickers
 * and end edit. Every position is worked out from the centre of fl_Sticker and half the width of
 * s1.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralratec.photoeditor.R;
import com.ralratec.photoeditor.stickerviewNew.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private MindEditingActivity editor;
    private ViewGroup mainFrm, flSticker;
    private View gridSticker;
    /**
     * The centre of fl_Sticker and half of s1's width; half is also used as half the height, so s1
     * is treated as square, with its corners at cx ± half, cy ± half.
     */
    private float cx, cy, half;

    @Before
    public void pickPhotoAndAddSticker() throws Exception {
        editor = Editor.launch().get();
        Editor.pickPhoto(editor, Color.WHITE);
        mainFrm = editor.findViewById(R.id.main_frm);
        flSticker = editor.findViewById(R.id.fl_Sticker);
        gridSticker = editor.findViewById(R.id.grid_Sticker);
        cx = flSticker.getWidth() / 2f;
        cy = flSticker.getHeight() / 2f;
        half = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.s1).getWidth() / 2f;
        addSticker();
    }

    // Opens the strip and taps its first item, s1.
    private void addSticker() {
        editor.findViewById(R.id.iv_sticker).performClick();
        // Idling lets the strip lay out before it is tapped, so its height is known.
        Editor.idle();
        // The tap lands at half the strip height from the left, the middle of the first item when
        // items are as wide as the strip is tall.
        Editor.tap(gridSticker, gridSticker.getHeight() / 2f, gridSticker.getHeight() / 2f);
    }

    /**
     * One move step means the whole offset arrives in a single event, and idling afterwards lets
     * any posted work finish.
     */
    private void drag(float x, float y, float toX, float toY) {
        Editor.touch(mainFrm, MotionEvent.ACTION_DOWN, x, y);
        Editor.touch(mainFrm, MotionEvent.ACTION_MOVE, toX, toY);
        Editor.touch(mainFrm, MotionEvent.ACTION_UP, toX, toY);
        Editor.idle();
    }

    @Test
    public void pickedStickerIsInEditAndStripOpensAgain() {
        assertEquals(1, flSticker.getChildCount());
        assertTrue(flSticker.getChildAt(0) instanceof StickerView);
        // Picking a sticker also closes the strip.
        assertEquals(View.GONE, gridSticker.getVisibility());

        // The delete handle at the top-left corner works only in edit.
        Editor.touch(mainFrm, MotionEvent.ACTION_DOWN, cx - half, cy - half);
        // A single down on the handle is enough to remove the sticker.
        assertEquals(0, flSticker.getChildCount());

        editor.findViewById(R.id.iv_sticker).performClick();
        assertEquals(View.VISIBLE, gridSticker.getVisibility());
    }

    @Test
    public void dragMovesStickerAndTouchOutsideIsLeftUnconsumed() {
        // After a 60 px drag the sticker's centre pixel must be drawn at cx + 60, and cx − half/2,
        // inside the old area, must now be empty; that point lies left of the new edge cx + 60 −
        // half whenever half is under 120.
        drag(cx, cy, cx + 60, cy);
        int sticker = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.s1).getPixel((int) half, (int) half);
        assertEquals(sticker, Editor.drawn(flSticker).getPixel((int) (cx + 60), (int) cy));
        assertEquals(Color.TRANSPARENT, Editor.drawn(flSticker).getPixel((int) (cx - half / 2), (int) cy));

        // A down at (2, 2) in the sticker view's own coordinates, away from the sticker, returns
        // false, so the event is left to other views.
        assertFalse(Editor.touch(flSticker.getChildAt(0), MotionEvent.ACTION_DOWN, 2, 2));
    }

    @Test
    public void cornerHandleScalesAndTurnsStickerAboutItsCentre() {
        // Twice as far from the centre and a quarter turn on: the delete handle goes to the top-right.
        drag(cx + half, cy + half, cx - 2 * half, cy + 2 * half);
        // Rotating (x, y) to (−y, x) and doubling it takes the dragged corner (half, half) to
        // (−2half, 2half), and the same map takes the delete handle at (−half, −half) to (2half,
        // −2half).
        Editor.touch(mainFrm, MotionEvent.ACTION_DOWN, cx + 2 * half, cy - 2 * half);
        assertEquals(0, flSticker.getChildCount());
    }

    @Test
    public void touchingAnotherStickerMovesEditToIt() {
        // The first sticker is moved 3half left so that the second, added at the centre, does not
        // overlap it: the first then spans cx − 4half to cx − 2half.
        drag(cx, cy, cx - 3 * half, cy);
        View first = flSticker.getChildAt(0);
        addSticker();
        View second = flSticker.getChildAt(1);

        // Tapping the first sticker's centre gives it edit, so its delete handle at (cx − 4half,
        // cy − half) is live for the next down.
        Editor.tap(mainFrm, cx - 3 * half, cy);
        Editor.touch(mainFrm, MotionEvent.ACTION_DOWN, cx - 4 * half, cy - half);
        assertEquals(1, flSticker.getChildCount());
        // Only the first sticker is removed; the second stays and becomes child 0.
        assertSame(second, flSticker.getChildAt(0));
        assertFalse(first.isAttachedToWindow());
    }

    @Test
    public void touchOnFrameEndsEditAndHidesStrip() {
        // The sticker button takes the sticker out of edit; a tap on it puts it back.
        editor.findViewById(R.id.iv_sticker).performClick();
        Editor.tap(mainFrm, cx, cy);
        // The point (2, 2) lies on the frame outside the sticker; touching there ends edit and
        // hides the strip that the button had opened.
        Editor.tap(mainFrm, 2, 2);
        assertEquals(View.GONE, gridSticker.getVisibility());

        // With edit ended, a tap on the top-left handle no longer deletes the sticker.
        Editor.tap(mainFrm, cx - half, cy - half);
        assertEquals(1, flSticker.getChildCount());
    }
}
