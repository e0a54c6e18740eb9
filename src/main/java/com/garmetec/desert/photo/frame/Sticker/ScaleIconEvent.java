/*
 * Each move passes the finger to StickerView, which measures it against the sticker centre saved
 * at touch-down; the lift only reports the end, since every move already set the matrix.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.view.MotionEvent;

/** Dragging the icon scales and rotates the selected sticker about its centre. */
public class ScaleIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.finishZoom();
    }
}
