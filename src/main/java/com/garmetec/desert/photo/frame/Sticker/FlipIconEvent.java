/*
 * On lift, toggles the selected sticker's mirror flag through StickerView, so a second tap undoes
 * the first.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.view.MotionEvent;

/** Mirrors the selected sticker horizontally. */
public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
