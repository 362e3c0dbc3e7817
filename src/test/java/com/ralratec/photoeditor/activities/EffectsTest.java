/*
 * Checks the effect and brightness tools of MindEditingActivity only through its views. Each test
 * launches the editor, loads a one-colour photo and opens a tool by clicking its button. It then
 * reads the centre pixel of iv_img back to compare colours. The effect test taps thumbnails in the
 * hvEffect strip by position, while the brightness test sets seek_brightness progress directly.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ralratec.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static final int PHOTO = Color.rgb(200, 120, 60);

    @Test
    public void tappedThumbnailAppliesItsEffectAndIsSelected() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        Editor.pickPhoto(editor, PHOTO);
        View ivImg = editor.findViewById(R.id.iv_img);
        ViewGroup hvEffect = editor.findViewById(R.id.hvEffect);
        // The untouched colour is read before any effect is applied, so thumbnail 0 can later be
        // checked against it exactly.
        int photo = Editor.centrePixel(ivImg);
        editor.findViewById(R.id.iv_effect).performClick();
        // The taps below put x at (index + 0.5) × strip height, the middle of that thumbnail when
        // each thumbnail is as wide as the strip is tall: 1.5 × height hits thumbnail 1.
        Editor.idle();

        // Thumbnail 1 is grey: red, green and blue become one value.
        Editor.tap(hvEffect, hvEffect.getHeight() * 1.5f, hvEffect.getHeight() / 2f);
        int grey = Editor.centrePixel(ivImg);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // The tapped thumbnail's background becomes yellow, which is how the chosen effect is
        // shown as selected.
        assertEquals(Color.YELLOW, ((ColorDrawable) hvEffect.getChildAt(1).getBackground()).getColor());

        // Thumbnail 0 gives the photo back unchanged.
        Editor.tap(hvEffect, hvEffect.getHeight() / 2f, hvEffect.getHeight() / 2f);
        assertEquals(photo, Editor.centrePixel(ivImg));

        // A second click on the effect button closes the list again.
        editor.findViewById(R.id.iv_effect).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.ll_effect_list).getVisibility());
    }

    @Test
    public void brightnessBarShiftsColoursBelowItsMiddle() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        Editor.pickPhoto(editor, PHOTO);
        View ivImg = editor.findViewById(R.id.iv_img);
        int photo = Editor.centrePixel(ivImg);
        editor.findViewById(R.id.iv_brightness).performClick();
        SeekBar seekBrightness = editor.findViewById(R.id.seek_brightness);
        assertEquals(View.VISIBLE, seekBrightness.getVisibility());

        // Progress 0 is 155 steps below the neutral point, so each channel drops by 155 and clamps
        // at 0: (200, 120, 60) becomes (45, 0, 0).
        seekBrightness.setProgress(0);
        int dark = Editor.centrePixel(ivImg);
        assertEquals(Color.rgb(Math.max(0, Color.red(photo) - 155), Math.max(0, Color.green(photo) - 155),
                Math.max(0, Color.blue(photo) - 155)), dark);

        // At 155 the shift is zero, so the original colour comes back exactly.
        seekBrightness.setProgress(155);
        assertEquals(photo, Editor.centrePixel(ivImg));
    }
}
