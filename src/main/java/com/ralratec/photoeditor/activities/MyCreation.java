/*
 * Lists the .jpg files in the edit folder on external storage and sorts them by name in reverse.
 * It shows each one as a centre-cropped cell that Glide fills.
 */
package com.ralratec.photoeditor.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralratec.photoeditor.R;
import com.ralratec.photoeditor.utility.Utility;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;

/**
 * My creations: the saved JPEGs, newest first, in a grid.
 */
public class MyCreation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File[] files = new File(Environment.getExternalStorageDirectory(), Utility.Edit_Folder_name).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".jpg");
            }
        });
        // listFiles gives null when the folder is missing or can't be read; an empty array then
        // shows an empty grid.
        if (files == null) {
            files = new File[0];
        }
        // Files are named by date and time, so the names sort newest last.
        Arrays.sort(files, Collections.reverseOrder());
        GridView gridCreation = (GridView) findViewById(R.id.grid_creation);
        // Resource 0 is never inflated, because getView is overridden and builds its own views.
        gridCreation.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // The cell height is a third of the grid's width, read again each time a cell is
                // bound.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(MyCreation.this).load(getItem(position)).into(imageView);
                return imageView;
            }
        });
    }
}
