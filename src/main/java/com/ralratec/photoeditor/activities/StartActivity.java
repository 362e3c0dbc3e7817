/*
 * Starts the editor with the frame drawable's id under the key FrmID, then finishes so that Back
 * never returns here.
 */
package com.ralratec.photoeditor.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ralratec.photoeditor.R;

/**
 * Launcher: opens the editor with the frame and closes.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MindEditingActivity.class).putExtra("FrmID", R.drawable.frame));
        finish();
    }
}
