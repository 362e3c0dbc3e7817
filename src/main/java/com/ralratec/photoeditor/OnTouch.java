/*
 * Lets MultiTouchListener report each new touch on the photo through removeBorder.
 */
package com.ralratec.photoeditor;

/**
 * Told when the user starts touching the photo, so that the editor can take the stickers and the
 * text out of edit.
 */
public interface OnTouch {

    void removeBorder();
}
