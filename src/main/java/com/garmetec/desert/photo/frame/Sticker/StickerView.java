/*
 * Keeps the stickers in order, one selected sticker and the icons drawn on it. onTouchEvent
 * chooses a mode at touch-down, and each later move rebuilds the selected matrix from a snapshot
 * taken when the mode began, so steps never accumulate. Icon events call back into the public
 * current-sticker methods, and each change is reported to the listener.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the stickers over the photo and lets the user move, zoom, rotate, flip and delete them.
 * A touch that goes down on no sticker deselects and is not consumed, so the view beneath gets it.
 */
public class StickerView extends View {

    /**
     * Every callback is made with no null check, so a listener must be set before stickers are
     * added or touched.
     */
    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onDoubleTapped(Sticker sticker);
    }

    /**
     * DRAG is one finger on a sticker, ZOOM_WITH_TWO_FINGERS starts when a second finger lands
     * during DRAG, and ICON is a touch that began on an icon.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGERS = 2, ICON = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private Sticker handlingSticker;
    private StickerIcon currentIcon;
    private StickerListener listener;
    private boolean locked;
    private boolean constrained;

    private int mode = NONE;
    private float downX, downY;
    /**
     * Starting one timeout in the past means the first click's gap is at least the timeout, never
     * less, so it cannot be a double tap.
     */
    private long lastClickTime = -ViewConfiguration.getDoubleTapTimeout();
    /**
     * Snapshot of the selected matrix when a drag or zoom began; each move resets to it and
     * applies the whole change since then.
     */
    private final Matrix downMatrix = new Matrix();
    private final PointF pivot = new PointF();
    private float oldDistance, oldRotation;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Adds the sticker selected, centred, and scaled down to fit when larger than the view. */
    public void addSticker(Sticker sticker) {
        // Fits without enlarging: a 96 px square in a 200 by 50 view gets min(1, 2.08, 0.52) =
        // 0.52.
        float scale = Math.min(1f, Math.min((float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        // Translate first so the sticker's centre lands on the view's centre; scaling about that
        // centre afterwards keeps it there.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        handlingSticker = sticker;
        listener.onStickerAdded(sticker);
        invalidate();
    }

    public void removeCurrentSticker() {
        stickers.remove(handlingSticker);
        listener.onStickerDeleted(handlingSticker);
        handlingSticker = null;
        invalidate();
    }

    public void flipCurrentSticker() {
        handlingSticker.flipHorizontally();
        listener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        zoomAndRotate(pivot.x, pivot.y, event.getX(), event.getY());
    }

    public void finishZoom() {
        listener.onStickerZoomFinished(handlingSticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] c = handlingSticker.getMappedCorners();
        // Corners come top-left, top-right, bottom-left, bottom-right, so these four segments
        // trace the top, right, bottom and left edges.
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (StickerIcon icon : icons) {
            icon.draw(canvas, handlingSticker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // Icons are tried before stickers, so an icon wins even over another sticker under
                // it.
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    PointF center = handlingSticker.getMappedCenter();
                    // The centre-to-finger line is the reference: moving the finger from 68 to 136
                    // px from the centre scales by 2, and swinging it round turns the sticker.
                    startZoom(center.x, center.y, x, y, center.x, center.y);
                    return true;
                }
                handlingSticker = findSticker(x, y);
                invalidate();
                if (handlingSticker == null) {
                    // A view that refuses ACTION_DOWN gets no more events of that gesture, so the
                    // whole touch goes elsewhere.
                    return false;
                }
                mode = DRAG;
                downMatrix.set(handlingSticker.getMatrix());
                listener.onStickerTouchedDown(handlingSticker);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == DRAG) {
                    mode = ZOOM_WITH_TWO_FINGERS;
                    float x1 = event.getX(1), y1 = event.getY(1);
                    // Pointers 0 and 1 are the two reference points, and their midpoint at this
                    // moment stays the pivot for the whole zoom.
                    startZoom(x, y, x1, y1, (x + x1) / 2, (y + y1) / 2);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    drag(x - downX, y - downY);
                } else if (mode == ZOOM_WITH_TWO_FINGERS) {
                    zoomAndRotate(x, y, event.getX(1), event.getY(1));
                } else if (mode == ICON) {
                    currentIcon.getIconEvent().onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture: mode becomes NONE, so the remaining
                // finger neither drags nor makes a click when it lifts.
                if (mode == ZOOM_WITH_TWO_FINGERS) {
                    finishZoom();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.getIconEvent().onActionUp(this, event);
                } else if (mode == DRAG && Math.hypot(x - downX, y - downY) < touchSlop) {
                    // Only the down and up points are compared, so a drag that ends within
                    // touchSlop of where it began still counts as a click.
                    listener.onStickerClicked(handlingSticker);
                    if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onDoubleTapped(handlingSticker);
                    }
                    // Every click moves the mark, so with a 300 ms timeout, taps at 0, 100 and 200
                    // ms give two double taps.
                    lastClickTime = event.getEventTime();
                } else if (mode == DRAG) {
                    listener.onStickerDragFinished(handlingSticker);
                }
                mode = NONE;
                invalidate();
                break;
        }
        return true;
    }

    private StickerIcon findIcon(float x, float y) {
        if (handlingSticker != null) {
            for (StickerIcon icon : icons) {
                if (icon.contains(handlingSticker, x, y)) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void drag(float dx, float dy) {
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postTranslate(dx, dy);
        // Clamps the mapped centre into the view: in a 480 px wide view, a centre pushed to 1240
        // moves back 760, to the edge.
        if (constrained) {
            PointF center = handlingSticker.getMappedCenter();
            matrix.postTranslate(Math.max(0, Math.min(center.x, getWidth())) - center.x,
                    Math.max(0, Math.min(center.y, getHeight())) - center.y);
        }
    }

    private void startZoom(float ax, float ay, float bx, float by, float pivotX, float pivotY) {
        downMatrix.set(handlingSticker.getMatrix());
        pivot.set(pivotX, pivotY);
        oldDistance = (float) Math.hypot(bx - ax, by - ay);
        oldRotation = (float) Math.toDegrees(Math.atan2(by - ay, bx - ax));
    }

    /** Scales and rotates about the pivot as much as a to b has changed since startZoom. */
    private void zoomAndRotate(float ax, float ay, float bx, float by) {
        // Ratio of current to starting distance: fingers 40 px apart spread to 80 give 2.
        float scale = (float) Math.hypot(bx - ax, by - ay) / oldDistance;
        // With y pointing down, a positive change turns clockwise: a horizontal pair turned
        // vertical, with b below, gives 90.
        float rotation = (float) Math.toDegrees(Math.atan2(by - ay, bx - ax)) - oldRotation;
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, pivot.x, pivot.y);
        matrix.postRotate(rotation, pivot.x, pivot.y);
    }
}
