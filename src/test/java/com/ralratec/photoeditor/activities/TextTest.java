/*
 * Checks the text tool. The editor's text button starts AddTextActivity for a result, and Done
 * there puts the typed text into the static AddTextActivity.textBitmap and finishes with
 * RESULT_OK. When the editor gets that result it adds a CustomTextView with a delete handle to
 * fl_Sticker. Empty text keeps the text screen open with a toast. The editor is paused and stopped
 * while the text screen runs, then restarted after the result, in the same order Android uses.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralratec.photoeditor.R;
import com.ralratec.photoeditor.stickerviewNew.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    // Types the text on the text screen started by the intent and taps Done.
    private static AddTextActivity done(Intent intent, String text) {
        // setup() creates, starts and resumes the screen from the intent, so its views exist
        // before the text is typed.
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        ((EditText) addText.findViewById(R.id.et_text)).setText(text);
        addText.findViewById(R.id.btn_done).performClick();
        return addText;
    }

    // The first and last columns of the bitmap that hold a drawn pixel.
    private static int[] inkedColumns(Bitmap bitmap) {
        // Both values stay −1 when no pixel is drawn, so an empty bitmap can be told apart.
        int first = -1, last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    // Columns are scanned left to right, so the first inked x is kept once set,
                    // and the last is overwritten by each later inked column.
                    first = first < 0 ? x : first;
                    last = x;
                }
            }
        }
        return new int[]{first, last};
    }

    @Test
    public void doneReturnsTextBitmapThatEditorAddsAsDeletableItem() throws Exception {
        ActivityController<MindEditingActivity> controller = Editor.launch();
        MindEditingActivity editor = controller.get();
        Editor.pickPhoto(editor, Color.BLACK);
        editor.findViewById(R.id.iv_text).performClick();
        // peek leaves the intent in the queue; the same intent builds the text screen and later
        // delivers the result.
        Intent textScreen = shadowOf(editor).peekNextStartedActivityForResult().intent;
        // The editor is paused and stopped before the text screen starts, as when a real activity
        // covers it.
        controller.pause().stop();

        AddTextActivity addText = done(textScreen, "Hello");
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Bitmap text = AddTextActivity.textBitmap;
        int[] inked = inkedColumns(text);
        // Ink must start inside the left tenth of the bitmap and end past nine tenths, so the text
        // spans nearly its full width: for 500 px, the first column is below 50 and the last above
        // 450.
        assertTrue(inked[0] >= 0 && inked[0] < text.getWidth() / 10 && inked[1] > text.getWidth() * 9 / 10);

        // The result goes back with null data, so the editor must add the item from the result
        // code alone.
        shadowOf(editor).receiveResult(textScreen, Activity.RESULT_OK, null);
        // Idling after resume lets the editor finish adding the item before the children are
        // counted.
        controller.restart().resume();
        Editor.idle();
        ViewGroup flSticker = editor.findViewById(R.id.fl_Sticker);
        assertEquals(1, flSticker.getChildCount());
        assertTrue(flSticker.getChildAt(0) instanceof CustomTextView);

        // Back from the text screen the item is out of edit: a tap on it, then its delete handle.
        float left = (flSticker.getWidth() - text.getWidth()) / 2f, top = (flSticker.getHeight() - text.getHeight()) / 2f;
        // The item is expected centred at the bitmap's size, which puts its delete handle at
        // ((width − text width) / 2, (height − text height) / 2).
        Editor.tap(flSticker, flSticker.getWidth() / 2f, flSticker.getHeight() / 2f);
        Editor.touch(flSticker, MotionEvent.ACTION_DOWN, left, top);
        assertEquals(0, flSticker.getChildCount());
    }

    @Test
    public void emptyTextStaysWithToast() {
        // A blank Intent is enough, because empty text must stop Done before any result is
        // returned.
        AddTextActivity addText = done(new Intent(), "");
        assertFalse(addText.isFinishing());
        assertEquals("Enter a text", ShadowToast.getTextOfLatestToast());
    }
}
