/*
 * Turns frame models into their drawable ids, in model order, and reuses StickerAdapter's views.
 * It paints the background yellow for the selected position and transparent for all others.
 */
package com.ralratec.photoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ralratec.photoeditor.model.FrameModel;

import java.util.ArrayList;

/**
 * Shows each model's image in the effect strip, the selected one on a coloured background.
 */
public class ThemeAdapter extends StickerAdapter {

    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedItem = -1;

    public ThemeAdapter(Context context, ArrayList<FrameModel> models) {
        super(context, imageIds(models));
    }

    private static ArrayList<Integer> imageIds(ArrayList<FrameModel> models) {
        ArrayList<Integer> imageIds = new ArrayList<>();
        for (FrameModel model : models) {
            imageIds.add(model.getImageId());
        }
        return imageIds;
    }

    /**
     * Only stores the position; the colour changes when getView next runs for that item.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setBackgroundColor(position == selectedItem ? Color.YELLOW : Color.TRANSPARENT);
        return view;
    }
}
