/*
 * Acts only on lift and keeps the empty move default; StickerView drops the selection and tells
 * its listener.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.view.MotionEvent;

/** Removes the selected sticker. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
