/*
 * Names the folder for edited photos and turns a picked image's uri into a file path.
 */
package com.ralratec.photoeditor.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utility {

    // The folder under external storage where edited photos are saved.
    public static final String Edit_Folder_name = "EditedPhotos";

    /**
     * The file path of a picked image: the media store's DATA column when the content resolver
     * answers for the uri, else the uri's own path (a file: uri).
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        // Only the DATA column is asked for, so column 0 of the first row is the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // Runs on every way out, so the cursor is always released.
            cursor.close();
        }
    }
}
