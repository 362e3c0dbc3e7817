/*
 * A sticker view for text bitmaps, whose listener receives CustomTextView instead of StickerView.
 */
package com.ralratec.photoeditor.stickerviewNew;

import android.content.Context;

/**
 * A text, given as a bitmap, over the photo: moved, scaled, turned and deleted as a sticker is.
 */
public class CustomTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * Wraps the given listener in a StickerView listener that forwards every call. It passes this
     * object, so the receiver gets the CustomTextView type without a cast. It replaces any
     * listener set before.
     */
    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                operationListener.onEdit(CustomTextView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(CustomTextView.this);
            }
        });
    }
}
