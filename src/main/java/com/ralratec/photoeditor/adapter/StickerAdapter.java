/*
 * Adapter over a list of drawable ids. It builds a fresh square ImageView for every position,
 * sized from the parent's height and padded by a tenth of it. The item is the id and the item id
 * is the position.
 */
package com.ralratec.photoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id of its list as an image of the strip.
 */
public class StickerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Integer> imageIds;

    public StickerAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // The parent's height sets both sides: at 100 pixels the padding is 10 and the image gets
        // 80 by 80.
        int size = parent.getHeight();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        int padding = size / 10;
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(imageIds.get(position));
        return imageView;
    }
}
