package com.garmetec.desert.photo.frame.frame;

/** The sticker picker: the same grid screen, started with "SelectObjectCode" 3. */
public class StickerRecyclerActivity extends FrameGridActivity {
}
