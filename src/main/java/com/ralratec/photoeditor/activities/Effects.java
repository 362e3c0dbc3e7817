/*
 * Builds a fixed table of colour matrices once, when the class loads. A public method per effect
 * wraps one table entry in a ColorMatrixColorFilter on the given image view, and applyEffectNone
 * clears the filter instead. Each call replaces the view's previous filter, so effects never
 * stack. Helper builders make the saturation, hue-turn and per-channel scale entries, and the
 * filter clamps every result to 0 to 255.
 */
package com.ralratec.photoeditor.activities;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the effect strip. Each sets its own colour matrix filter on the image
 * view, replacing the filter it had.
 */
public class Effects {

    // One 4x5 colour matrix per effect, in the order of the applyEffect methods below.
    private static final ColorMatrix[] MATRICES = {
            saturation(0),                                                  // 1 grey
            new ColorMatrix(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0,
                    .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}),             // 2 sepia
            scale(-1, -1, -1, 255),                                         // 4 invert
            scale(1.2f, 1f, .8f, 0),                                        // 5 warm
            scale(.8f, 1f, 1.2f, 0),                                        // 6 cool
            saturation(2),                                                  // 7 vivid
            saturation(.4f),                                                // 9 faded
            hue(0, 60),                                                     // 11 hue turned about red
            hue(1, 60),                                                     // 12 hue turned about green
            hue(2, 60),                                                     // 14 hue turned about blue
            scale(1.3f, .9f, .9f, 0),                                       // 15 red tint
            scale(.9f, 1.3f, .9f, 0),                                       // 16 green tint
            scale(1.5f, 1.5f, 1.5f, -64),                                   // 17 high contrast
            scale(.6f, .6f, .6f, 51),                                       // 18 low contrast
            new ColorMatrix(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0,
                    1, 0, 0, 0, 0, 0, 0, 0, 1, 0}),                         // 19 red and blue swapped
            scale(.6f, .6f, .6f, 0),                                        // 20 dark
            new ColorMatrix(new float[]{1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255,
                    1.5f, 1.5f, 1.5f, 0, -255, 0, 0, 0, 1, 0}),             // 21 black and white
            scale(1f, 1f, 1f, 40),                                          // 22 bright
    };

    /**
     * Saturation 0 leaves only luminance, 1 leaves colours as they are, and values above 1 push
     * them further apart; the grey, faded and vivid entries use this.
     */
    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * Axis 0, 1 or 2 turns the hue about the red, green or blue axis, as ColorMatrix.setRotate
     * defines them.
     */
    private static ColorMatrix hue(int axis, float degrees) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setRotate(axis, degrees);
        return matrix;
    }

    // Multiplies red, green and blue and adds the same offset to each.
    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The rows are red, green, blue and alpha; each colour takes value times factor plus
        // offset, and alpha passes through unchanged. Invert uses -1 and 255, so a channel of 200
        // becomes 55. High contrast maps 128 to 1.5 × 128 − 64 = 128, so mid grey stays, while 220
        // gives 266 and clamps to 255.
        return new ColorMatrix(new float[]{red, 0, 0, 0, offset, 0, green, 0, 0, offset,
                0, 0, blue, 0, offset, 0, 0, 0, 1, 0});
    }

    /**
     * The index is the entry's position in MATRICES, not the number in the method name:
     * applyEffect4 passes 2, the invert entry. Reordering the table changes what each public
     * method shows, and an index past its end throws ArrayIndexOutOfBoundsException.
     */
    private static void apply(ImageView imageView, int effect) {
        imageView.setColorFilter(new ColorMatrixColorFilter(MATRICES[effect]));
    }

    /**
     * Removing the filter brings back the image exactly as drawn.
     */
    public static void applyEffectNone(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyEffect1(ImageView imageView) { apply(imageView, 0); }

    public static void applyEffect2(ImageView imageView) { apply(imageView, 1); }

    public static void applyEffect4(ImageView imageView) { apply(imageView, 2); }

    public static void applyEffect5(ImageView imageView) { apply(imageView, 3); }

    public static void applyEffect6(ImageView imageView) { apply(imageView, 4); }

    public static void applyEffect7(ImageView imageView) { apply(imageView, 5); }

    public static void applyEffect9(ImageView imageView) { apply(imageView, 6); }

    public static void applyEffect11(ImageView imageView) { apply(imageView, 7); }

    public static void applyEffect12(ImageView imageView) { apply(imageView, 8); }

    public static void applyEffect14(ImageView imageView) { apply(imageView, 9); }

    public static void applyEffect15(ImageView imageView) { apply(imageView, 10); }

    public static void applyEffect16(ImageView imageView) { apply(imageView, 11); }

    public static void applyEffect17(ImageView imageView) { apply(imageView, 12); }

    public static void applyEffect18(ImageView imageView) { apply(imageView, 13); }

    public static void applyEffect19(ImageView imageView) { apply(imageView, 14); }

    public static void applyEffect20(ImageView imageView) { apply(imageView, 15); }

    public static void applyEffect21(ImageView imageView) { apply(imageView, 16); }

    public static void applyEffect22(ImageView imageView) { apply(imageView, 17); }
}
