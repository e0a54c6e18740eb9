/*
 * Restores the editor's tool buttons to their resting look by looking each one up on the given
 * Activity and setting its background resource.
 */
package com.garmetec.desert.photo.frame;

import android.app.Activity;

/** The editor's tool bar: five tool buttons, each marked while its tool is in use. */
public class ButtonBar {

    /**
     * Parallel to UNSELECTED_BACKGROUNDS: the button at index i gets the background at index i, so
     * both arrays must keep one length and one order.
     */
    private static final int[] TOOL_BUTTONS = {R.id.btn_filter, R.id.btn_flip, R.id.btn_frame,
            R.id.btn_sticker, R.id.btn_text};
    private static final int[] UNSELECTED_BACKGROUNDS = {R.drawable.btn_effect_hover,
            R.drawable.btn_flip_hover, R.drawable.btn_frame_hover, R.drawable.btn_sticker_hover,
            R.drawable.btn_text_hover};

    private final Activity activity;

    public ButtonBar(Activity activity) {
        this.activity = activity;
    }

    /** Ends a one-shot tool's action: every tool button shows its unselected background again. */
    public void onAction() {
        for (int i = 0; i < TOOL_BUTTONS.length; i++) {
            activity.findViewById(TOOL_BUTTONS[i]).setBackgroundResource(UNSELECTED_BACKGROUNDS[i]);
        }
    }
}
