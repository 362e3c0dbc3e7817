/*
 * Checks saving the edited frame. The save button must wait for WRITE_EXTERNAL_STORAGE, then write
 * one JPEG into Utility.Edit_Folder_name under external storage. That file must match main_frm in
 * size and have the photo colour at its centre, and then MyCreation starts with a grid listing it.
 * Without a photo, saving only toasts. The exists checks assume the folder is absent when each
 * test starts.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.ralratec.photoeditor.R;
import com.ralratec.photoeditor.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private static final int PHOTO = Color.rgb(40, 160, 90);
    /**
     * The folder is built from the same name the app uses, so the test looks where the saved file
     * goes.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name);

    @Test
    public void saveAsksForWriteAccessThenWritesTrimmedJpegAndMyCreationShowsIt() throws Exception {
        MindEditingActivity editor = Editor.launch().get();
        // The launch request is refused, so write access is still missing when save is clicked.
        Editor.answerPermissions(editor, PackageManager.PERMISSION_DENIED);
        Editor.pickPhoto(editor, PHOTO);
        View mainFrm = editor.findViewById(R.id.main_frm);
        // The frame's border covers every edge, so the capture's non-transparent area is all of it.
        Bitmap capture = Editor.drawn(mainFrm);
        // Both opposite corners being opaque means that trimming transparent edges keeps the whole
        // frame, which is why the JPEG must be exactly main_frm's size.
        assertFalse(Color.alpha(capture.getPixel(0, 0)) == 0 || Color.alpha(capture.getPixel(capture.getWidth() - 1, capture.getHeight() - 1)) == 0);

        // Without write access the click writes nothing yet.
        editor.findViewById(R.id.ivSave).performClick();
        assertFalse(folder.exists());
        // Once access is granted and the pending request is answered, the save goes ahead.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Editor.answerPermissions(editor, PackageManager.PERMISSION_GRANTED);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(mainFrm.getWidth(), jpeg.getWidth());
        assertEquals(mainFrm.getHeight(), jpeg.getHeight());
        Editor.assertColor(PHOTO, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));

        // After saving, the editor starts MyCreation, and building that activity from the same
        // intent shows what it lists.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), started.getComponent().getClassName());
        MyCreation myCreation = Robolectric.buildActivity(MyCreation.class, started).setup().get();
        GridView grid = myCreation.findViewById(R.id.grid_creation);
        // The grid's first item must be the saved File itself, and it must be the only one.
        assertArrayEquals(saved, new Object[]{grid.getAdapter().getItem(0)});
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void saveWithoutPhotoWritesNothingAndToasts() {
        MindEditingActivity editor = Editor.launch().get();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ivSave).performClick();
        // The expected text ends with a space, so the toast must match it exactly.
        assertEquals("Image is not selected ", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
        // The refused save leaves the editor open.
        assertFalse(editor.isFinishing());
    }
}
