/*
 * StickerView passes each move of a touch that began on an icon to onActionMove and the lift to
 * onActionUp, which implementations must define.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.view.MotionEvent;

/** What a StickerIcon does with a touch that went down on it. */
public interface StickerIconEvent {

    /** Most icons act only when the touch lifts. */
    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
