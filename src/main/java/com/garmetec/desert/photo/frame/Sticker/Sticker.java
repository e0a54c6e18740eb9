/*
 * Holds a size, a placement matrix and a mirror flag, with subclasses supplying the size and the
 * raw drawing. draw, the mapped corners and centre, and contains all go through the one matrix,
 * which StickerView edits in place through getMatrix. The flip applies only while drawing, so
 * corners and hit tests ignore it.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** A picture on the StickerView, placed by its matrix from its own size onto the view. */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws at the sticker's own size; draw places it. */
    protected abstract void drawUnplaced(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) {
            // Mirrored in the sticker's own coordinates about its centre, after the matrix, so it
            // stays in place.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawUnplaced(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void flipHorizontally() {
        flippedHorizontally = !flippedHorizontally;
    }

    /** The corners on the view as x, y pairs: top-left, top-right, bottom-left, bottom-right. */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public PointF getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /** Whether the view point x, y lies on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Example: translated by 100, 100, a 96 by 96 sticker maps view point 150, 120 to 50, 20,
        // which is inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
