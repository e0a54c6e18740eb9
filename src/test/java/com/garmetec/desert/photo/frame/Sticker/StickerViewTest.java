/*
 * Opens the editor on a grey photo with a red-and-blue sticker, drives StickerView with synthetic
 * touches, and judges by rendered pixels and the photo's image matrix. Red marks the left half and
 * blue the right, so colours show moves, flips and turns, and 0 means nothing is drawn.
 */
package com.garmetec.desert.photo.frame.Sticker;

import static com.garmetec.desert.photo.frame.Editor.drag;
import static com.garmetec.desert.photo.frame.Editor.halves;
import static com.garmetec.desert.photo.frame.Editor.render;
import static com.garmetec.desert.photo.frame.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garmetec.desert.photo.frame.Editor;
import com.garmetec.desert.photo.frame.R;
import com.garmetec.desert.photo.frame.frame.FrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    /**
     * The pointer index sits in the bits above ACTION_POINTER_INDEX_SHIFT, so these mean pointer 1
     * going down or up; getActionMasked strips it.
     */
    private static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private static final int POINTER_1_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    private FrameActivity editor;
    private StickerView view;
    private float cx, cy;

    /** The editor with a 96 px sticker at the centre, red on the left and blue on the right. */
    @Before
    public void addSticker() throws Exception {
        editor = Editor.open(halves(64, 64, Color.GRAY, Color.GRAY));
        view = editor.findViewById(R.id.sticker_view);
        FrameActivity.addSticker(new BitmapDrawable(editor.getResources(), halves(96, 96, Color.RED, Color.BLUE)));
        cx = view.getWidth() / 2f;
        cy = view.getHeight() / 2f;
    }

    private int at(float x, float y) {
        return render(view).getPixel((int) x, (int) y);
    }

    private float photoMovedX() {
        float[] values = new float[9];
        ((ImageView) editor.findViewById(R.id.mainImgview)).getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void stickerIsDrawnSelectedAndDragMovesIt() {
        assertEquals(Color.BLUE, at(cx + 20, cy));
        // 10 px up and left of the top-left corner lies outside the 96 px sticker, so paint there
        // comes from the selection's corner icon.
        assertNotEquals(0, at(cx - 58, cy - 58));
        // Moved 60 right, the sticker spans cx + 12 to cx + 108, so cx + 100 is blue and cx - 40
        // is empty.
        drag(view, cx, cy, cx + 60, cy);
        assertEquals(Color.BLUE, at(cx + 100, cy));
        assertEquals(0, at(cx - 40, cy));
    }

    @Test
    public void draggedCentreStaysInsideTheView() {
        drag(view, cx, cy, cx + 1000, cy);
        // The centre is held at the right edge, so the red left half covers the last 48 px.
        assertEquals(Color.RED, at(view.getWidth() - 10, cy));
    }

    @Test
    public void iconsDeleteFlipAndScaleIt() {
        // Expects scale at bottom-right, flip at top-right and delete at top-left. Going from 48
        // to 96 px diagonally doubles the distance from the centre at the same angle: scale 2, no
        // turn, edges at cx ± 96.
        drag(view, cx + 48, cy + 48, cx + 96, cy + 96);
        assertEquals(Color.BLUE, at(cx + 80, cy));
        drag(view, cx + 96, cy - 96, cx + 96, cy - 96);
        assertEquals(Color.BLUE, at(cx - 80, cy));
        drag(view, cx - 96, cy - 96, cx - 96, cy - 96);
        assertEquals(0, at(cx, cy));
    }

    @Test
    public void twoFingersZoomAndRotateIt() {
        // Fingers 40 apart on a horizontal line move to 80 apart on a vertical one: scale 2 and a
        // 90° clockwise turn, so the right half, blue, ends up below.
        touch(view, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(view, POINTER_1_DOWN, cx - 20, cy, cx + 20, cy);
        touch(view, MotionEvent.ACTION_MOVE, cx, cy - 40, cx, cy + 40);
        assertEquals(Color.BLUE, at(cx, cy + 80));
        assertEquals(Color.RED, at(cx, cy - 80));
    }

    @Test
    public void touchAwayDeselectsAndMovesThePhoto() {
        View layout = editor.findViewById(R.id.MainLayout);
        // The test expects StickerView to refuse a drag that starts away from the sticker, so the
        // photo beneath moves by 20 and the selection clears.
        drag(layout, 10, 10, 30, 10);
        assertEquals(20, photoMovedX(), 0.01);
        assertEquals(0, at(cx - 58, cy - 58));
    }

    @Test
    public void lockedStickerTakesNoTouch() {
        view.setLocked(true);
        assertEquals(0, at(cx - 58, cy - 58));
        drag(editor.findViewById(R.id.MainLayout), cx, cy, cx + 30, cy);
        assertEquals(30, photoMovedX(), 0.01);
        assertEquals(Color.RED, at(cx - 40, cy));
    }

    @Test
    public void listenerHearsEachOperation() {
        List<String> calls = new ArrayList<>();
        view.setOnStickerOperationListener((StickerView.StickerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.StickerListener.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        drag(view, cx, cy, cx, cy);
        drag(view, cx, cy, cx, cy);
        // A 30 px move exceeds touchSlop, so it ends as a drag and the centre moves to cx + 30.
        drag(view, cx, cy, cx + 30, cy);
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, POINTER_1_DOWN, cx, cy, cx + 10, cy);
        // Lifting the second finger reports the zoom; the following ACTION_UP finds mode NONE and
        // reports nothing.
        touch(view, POINTER_1_UP, cx, cy, cx + 10, cy);
        touch(view, MotionEvent.ACTION_UP, cx, cy);
        // The moved sticker's top-right corner is cx + 78, cy - 48, the flip icon; the top-left
        // corner at cx - 18 is delete.
        drag(view, cx + 78, cy - 48, cx + 78, cy - 48);
        drag(view, cx - 18, cy - 48, cx - 18, cy - 48);
        FrameActivity.addSticker(new BitmapDrawable(editor.getResources(), halves(8, 8, Color.RED, Color.BLUE)));
        assertEquals(Arrays.asList("onStickerTouchedDown", "onStickerClicked",
                "onStickerTouchedDown", "onStickerClicked", "onDoubleTapped",
                "onStickerTouchedDown", "onStickerDragFinished", "onStickerTouchedDown", "onStickerZoomFinished",
                "onStickerFlipped", "onStickerDeleted", "onStickerAdded"), calls);
    }
}
