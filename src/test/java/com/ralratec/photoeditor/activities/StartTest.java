/*
 * Checks what MindEditingActivity does on launch: it shows a frame in iv_frm, hides the ad view
 * and asks for write and camera access in one request. When the camera is refused and the platform
 * says a rationale is due, a dialog appears. Its OK button asks again only for the permission that
 * is still missing.
 */
package com.ralratec.photoeditor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.ralratec.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEditorWithFrameAndAsksForPermissions() {
        MindEditingActivity editor = Editor.launch().get();

        assertNotNull(((ImageView) editor.findViewById(R.id.iv_frm)).getDrawable());
        assertEquals(View.GONE, editor.findViewById(R.id.adView).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refusalWithRationaleShowsDialogWhoseOkAsksAgain() {
        MindEditingActivity editor = Editor.launch().get();
        // The rationale flag is set only for the camera, so the dialog comes from refusing that
        // permission.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        Editor.answerPermissions(editor, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The camera is granted before OK is pressed, so the repeated request should list write
        // access alone.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the click run before the request is read.
        Editor.idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
    }
}
