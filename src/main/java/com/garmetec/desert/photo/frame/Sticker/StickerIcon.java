/*
 * Draws its Drawable centred on one mapped corner of a sticker and hit-tests a circle of the same
 * radius there; StickerView routes a touch inside that circle to the StickerIconEvent.
 */
package com.garmetec.desert.photo.frame.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at one corner of the selected sticker. Gravity picks the corner: 0 top-left,
 * 1 top-right, 2 bottom-left, 3 bottom-right.
 */
public class StickerIcon {

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    private float getRadius() {
        return drawable.getIntrinsicWidth() / 2f;
    }

    void draw(Canvas canvas, Sticker sticker) {
        float[] corners = sticker.getMappedCorners();
        // Corner pairs sit at 2 × gravity: gravity 3 reads corners[6] and corners[7], the
        // bottom-right.
        int x = Math.round(corners[gravity * 2]), y = Math.round(corners[gravity * 2 + 1]);
        int radius = Math.round(getRadius());
        drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
        drawable.draw(canvas);
    }

    boolean contains(Sticker sticker, float x, float y) {
        float[] corners = sticker.getMappedCorners();
        // Example: with radius 24, a touch 20 right of and 20 below the corner is about 28 away,
        // so it misses.
        return Math.hypot(x - corners[gravity * 2], y - corners[gravity * 2 + 1]) <= getRadius();
    }
}
