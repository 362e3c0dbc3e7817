/*
 * Immutable holder for one drawable id, which ThemeAdapter reads to show one image per model.
 */
package com.ralratec.photoeditor.model;

/**
 * A thumbnail of the effect strip: its drawable id.
 */
public class FrameModel {

    private final int imageId;

    public FrameModel(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
