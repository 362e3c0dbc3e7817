/*
 * Changes one view's translation, uniform scale and rotation from the user's fingers. onTouch maps
 * up to two finger points into parent coordinates and compares them with the points kept from the
 * previous event, then applies the difference. Those stored points are the only state between
 * events, so each move builds on the last. Every new touch first calls OnTouch.removeBorder.
 */
package com.ralratec.photoeditor.MyTouch;

import android.view.MotionEvent;
import android.view.View;

import com.ralratec.photoeditor.OnTouch;

/**
 * Moves the view it is set on with one finger, and scales and rotates it with two, through the
 * view's translation, scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final OnTouch onTouch;
    // The fingers' points at the last event, in the parent's coordinates.
    private float[] lastPoints;

    public MultiTouchListener(OnTouch onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouch.removeBorder();
        }
        // Parent coordinates stay put while the view moves under the fingers. The view's own
        // coordinates would shift with each change and feed it back into the next one.
        float[] points = pointsInParent(view, event);
        // A finger that comes or goes starts the gesture again from the points it leaves.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastPoints != null && lastPoints.length == points.length) {
            // The pan follows the fingers' midpoint: a centre moving from (100, 100) to (110, 95)
            // adds 10 to translationX and -5 to translationY.
            view.setTranslationX(view.getTranslationX() + centre(points, 0) - centre(lastPoints, 0));
            view.setTranslationY(view.getTranslationY() + centre(points, 1) - centre(lastPoints, 1));
            if (points.length == 4) {
                // Spans of 100 then 150 pixels multiply the scale by 1.5, and the Y scale then
                // copies X so the view keeps its shape.
                view.setScaleX(view.getScaleX() * span(points) / span(lastPoints));
                view.setScaleY(view.getScaleX());
                view.setRotation(view.getRotation() + angle(points) - angle(lastPoints));
            }
        }
        lastPoints = points;
        return true;
    }

    // The first two fingers' points, mapped out of the view's own transform into its parent.
    private static float[] pointsInParent(View view, MotionEvent event) {
        float[] points = new float[2 * Math.min(event.getPointerCount(), 2)];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        // getMatrix holds the view's translation, scale and rotation about its pivot, but not its
        // left and top, so those are added below.
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        return points;
    }

    // The mean x (axis 0) or y (axis 1) of the points.
    private static float centre(float[] points, int axis) {
        return points.length == 4 ? (points[axis] + points[axis + 2]) / 2 : points[axis];
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }
}
