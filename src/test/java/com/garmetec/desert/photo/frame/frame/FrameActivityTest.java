/*
 * Robolectric tests drive FrameActivity through its buttons, touch events and dialogs, then check
 * the bitmaps, matrix and intents that come out. The image view, layout, frame and sticker tables
 * are static fields of FrameActivity, so each test opens its own editor first and reads those
 * fields afterwards. The editor does not run the screens it starts. A test builds each one from
 * the started intent, works it, and hands its result back with receiveResult, as pick does for the
 * frame and sticker pickers.
 */
package com.garmetec.desert.photo.frame.frame;

import static com.garmetec.desert.photo.frame.Editor.drag;
import static com.garmetec.desert.photo.frame.Editor.halves;
import static com.garmetec.desert.photo.frame.Editor.open;
import static com.garmetec.desert.photo.frame.Editor.render;
import static com.garmetec.desert.photo.frame.Editor.screen;
import static com.garmetec.desert.photo.frame.Editor.shows;
import static com.garmetec.desert.photo.frame.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.garmetec.desert.photo.frame.Editor;
import com.garmetec.desert.photo.frame.R;
import com.garmetec.desert.photo.frame.ShareActivity;
import com.garmetec.desert.photo.frame.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

    /**
     * Its channels differ, so grey, sepia and invert each give a result that can be told apart
     * from the others and from the photo.
     */
    private static final int PHOTO = Color.rgb(200, 50, 20);

    /**
     * Both halves get the same colour, so any pixel read later is PHOTO or one filter's result of
     * it, wherever it is taken.
     */
    private static FrameActivity openPhoto() throws Exception {
        return open(halves(64, 64, PHOTO, PHOTO));
    }

    /**
     * Reads row 0 of the bitmap behind the main image view; the cast fails with ClassCastException
     * if the editor shows anything but a BitmapDrawable.
     */
    private static int shownPixel(int x) {
        return ((BitmapDrawable) FrameActivity.mainImageView.getDrawable()).getBitmap().getPixel(x, 0);
    }

    @Test
    public void opensLargePhotoAtPowerOfTwoSampleWithFirstFrame() throws Exception {
        // The screen is 470 px high: 3000 px halves twice to fit within 940.
        FrameActivity editor = open(Bitmap.createBitmap(3000, 8, Bitmap.Config.ARGB_8888));
        Bitmap shown = ((BitmapDrawable) FrameActivity.mainImageView.getDrawable()).getBitmap();
        // 3000 / 2 = 1500 is still over 940 and 3000 / 4 = 750 is not, so the sample is 4 rather
        // than the ratio 3000 / 940 ≈ 3.2.
        assertEquals(750, shown.getWidth());
        View frame = editor.findViewById(R.id.frameLayout);
        // Before any pick the frame view shows the first entry of frameResources.
        assertTrue(shows(frame, FrameActivity.frameResources[0]));
    }

    @Test
    public void touchMovesZoomsAndRotatesPhoto() throws Exception {
        View layout = openPhoto().findViewById(R.id.MainLayout);
        drag(layout, 10, 10, 40, 30);
        float[] values = new float[9];
        FrameActivity.mainImageView.getImageMatrix().getValues(values);
        // The drag moves 40 - 10 = 30 across and 30 - 10 = 20 down; the assertions take the matrix
        // to start with no translation.
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(20, values[Matrix.MTRANS_Y], 0.01);

        // A second finger lands 100 px right of the first, then moves to 200 px below it, so the
        // span doubles from 100 to 200 and turns from 0° to 90°.
        touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer index 1 in the action bits marks the second finger as the one going down.
        touch(layout, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        FrameActivity.mainImageView.getImageMatrix().getValues(values);
        // A matrix scaled by s and turned by θ holds s·cos θ in MSCALE_X and s·sin θ in MSKEW_Y,
        // so hypot gives s and atan2 gives θ; expecting 2 and 90 assumes the drag left scale 1 and
        // angle 0.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);
    }

    @Test
    public void filtersWorkOnTheUnfilteredPhoto() throws Exception {
        FrameActivity editor = openPhoto();
        editor.findViewById(R.id.btn_filter).performClick();
        Gallery gallery = editor.findViewById(R.id.filterGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // Positions 0 to 3 are used below as none, grey, sepia and invert.
        assertEquals(4, gallery.getAdapter().getCount());

        // The view is passed as null and the id equals the position.
        gallery.performItemClick(null, 1, 1);
        int grey = shownPixel(0);
        // Only equal channels are checked; for PHOTO the grey weights give 0.299·200 + 0.587·50 +
        // 0.114·20 ≈ 91.4, so 91.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        gallery.performItemClick(null, 2, 2);
        // The sepia matrix gives red 0.393·200 + 0.769·50 + 0.189·20 ≈ 120.8, green ≈ 107.5 and
        // blue ≈ 83.7, rounded to 121, 107, 84.
        assertEquals(Color.rgb(121, 107, 84), shownPixel(0));
        gallery.performItemClick(null, 3, 3);
        // Inversion gives 255 - 200 = 55, 255 - 50 = 205 and 255 - 20 = 235 from PHOTO itself, not
        // from the sepia result, so each filter must start from the unfiltered photo.
        assertEquals(Color.rgb(55, 205, 235), shownPixel(0));
        // Tapping the filter already chosen must leave the very same drawable object in place, not
        // a newly built one.
        Object inverted = FrameActivity.mainImageView.getDrawable();
        gallery.performItemClick(null, 3, 3);
        assertSame(inverted, FrameActivity.mainImageView.getDrawable());
        gallery.performItemClick(null, 0, 0);
        // Position 0 brings back PHOTO exactly, with nothing left over from earlier filters.
        assertEquals(PHOTO, shownPixel(0));
    }

    @Test
    public void flipMirrorsPhoto() throws Exception {
        // The assertions below expect red on the left half and blue on the right before the flip.
        FrameActivity editor = open(halves(64, 8, Color.RED, Color.BLUE));
        View flip = editor.findViewById(R.id.btn_flip);
        flip.performClick();
        assertEquals(Color.BLUE, shownPixel(0));
        assertEquals(Color.RED, shownPixel(63));
        // After the click the flip button still shows its normal image.
        assertTrue(shows(flip, R.drawable.btn_flip_normal));
    }

    /** Starts the picker from the editor's button and taps an item, or presses Back when -1. */
    private static void pick(FrameActivity editor, int button, int code, int item, int count) {
        editor.findViewById(button).performClick();
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Code 2 goes with FrameGridActivity and code 3, as the tests below pass it, with
        // StickerRecyclerActivity.
        assertEquals(code, started.intent.getIntExtra("SelectObjectCode", 0));
        Class<? extends Activity> screen = code == 2 ? FrameGridActivity.class : StickerRecyclerActivity.class;
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the editor's own intent, so it sees the extras the editor put
        // there.
        Activity picker = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The picker's screen must be a GridView, or the cast fails.
        GridView grid = (GridView) screen(picker);
        assertEquals(count, grid.getAdapter().getCount());
        if (item >= 0) {
            grid.performItemClick(null, item, item);
        } else {
            picker.onBackPressed();
        }
        // The picker's result code and intent go back to the editor with the original intent as
        // the request; after Back they are whatever the picker set for that case.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    @Test
    public void frameFromPickerFramesPhotoAndClearsTheMark() throws Exception {
        FrameActivity editor = openPhoto();
        View frame = editor.findViewById(R.id.frameLayout), button = editor.findViewById(R.id.btn_frame);
        // Code 2 opens the frame picker, which must list 88 frames; item 3 is tapped.
        pick(editor, R.id.btn_frame, 2, 3, 88);
        assertTrue(shows(frame, FrameActivity.frameResources[3]));
        // After a pick the frame button shows its hover image.
        assertTrue(shows(button, R.drawable.btn_frame_hover));
    }

    @Test
    public void backFromPickerChangesNothing() throws Exception {
        FrameActivity editor = openPhoto();
        View frame = editor.findViewById(R.id.frameLayout);
        pick(editor, R.id.btn_frame, 2, -1, 88);
        assertTrue(shows(frame, FrameActivity.frameResources[0]));
    }

    @Test
    public void stickerFromPickerIsDrawnOnPhoto() throws Exception {
        FrameActivity editor = openPhoto();
        View stickers = editor.findViewById(R.id.sticker_view);
        // Item 40 is tapped, and the picker's count must equal stickerResources.length.
        pick(editor, R.id.btn_sticker, 3, 40, FrameActivity.stickerResources.length);
        // The test takes pixel (48, 48) of the sticker bitmap to land on the centre of the sticker
        // view.
        int expected = ((BitmapDrawable) editor.getDrawable(FrameActivity.stickerResources[40])).getBitmap().getPixel(48, 48);
        assertEquals(expected, render(stickers).getPixel(stickers.getWidth() / 2, stickers.getHeight() / 2));
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        FrameActivity editor = openPhoto();
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the button click posted, so a finish queued by the
        // dialog has happened before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    /**
     * Adds the absolute red, green and blue differences, ignoring alpha, and passes while the
     * total is at most 40, for example 20 + 10 + 10, to absorb loss in the saved image.
     */
    private static void assertNear(int expected, int actual) {
        assertEquals(0, Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected)
                - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual)), 40);
    }

    @Test
    public void textBecomesAStickerAndReopensTheTextScreen() throws Exception {
        FrameActivity editor = openPhoto();
        View stickers = editor.findViewById(R.id.sticker_view);
        // Rendering of the sticker view before any text, kept to compare against.
        Bitmap empty = render(stickers);
        editor.findViewById(R.id.btn_text).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        // activityCode 4 is the request the editor puts on the text screen's intent.
        assertEquals(4, started.getIntExtra("activityCode", 0));
        TextActivity text = Robolectric.buildActivity(TextActivity.class, started).setup().get();
        // Child 1 of the text screen is clicked as its confirm button, and child 0 is its
        // EditText.
        screen(text).getChildAt(1).performClick();
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        // With no text a toast is shown and nothing reaches the sticker view.
        assertTrue(render(stickers).sameAs(empty));

        ((EditText) screen(text).getChildAt(0)).setText("Hello");
        screen(text).getChildAt(1).performClick();
        assertTrue(text.isFinishing());
        // The sticker view changes before any result is handed back, so the text reaches the
        // editor without the result path.
        assertFalse(render(stickers).sameAs(empty));
        shadowOf(editor).receiveResult(started, shadowOf(text).getResultCode(), null);
        // Once the text screen's result arrives, the editor starts the text screen again.
        assertEquals(TextActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesTheCaptureWithoutIconsAndOpensShare() throws Exception {
        FrameActivity editor = openPhoto();
        // A 96 × 96 green sticker is added straight through the static method.
        FrameActivity.addSticker(new BitmapDrawable(editor.getResources(), halves(96, 96, Color.GREEN, Color.GREEN)));
        editor.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        // ImageUri carries a file path, not a URI string, as it is decoded as a file.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("ImageUri"));
        // The saved image has the main layout's size.
        assertEquals(FrameActivity.mainLayout.getWidth(), saved.getWidth());
        assertEquals(FrameActivity.mainLayout.getHeight(), saved.getHeight());
        // The sticker spans 48 px either side of the centre, so centre - 46 is 2 px inside its
        // top-left corner; that point must be green, with no icon drawn over it.
        int x = saved.getWidth() / 2 - 46, y = saved.getHeight() / 2 - 46;
        assertNear(Color.GREEN, saved.getPixel(x, y));
        // (50, 50) must show the photo, not the frame.
        assertNear(PHOTO, saved.getPixel(50, 50));
        Bitmap frame = ((BitmapDrawable) editor.getDrawable(FrameActivity.frameResources[0])).getBitmap();
        // The frame's top-left pixel must appear near the saved image's corner.
        assertNear(frame.getPixel(0, 0), saved.getPixel(2, 2));
    }

    @Test
    public void saveThatCannotWriteStaysInTheEditor() throws Exception {
        FrameActivity editor = openPhoto();
        // The test relies on the save writing a file of this name in getFilesDir(); a directory
        // there makes that write fail.
        new File(editor.getFilesDir(), "nature_frm_").mkdir();
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void shareShowsTheImageAndSendsIt() throws Exception {
        File file = File.createTempFile("saved", ".jpg");
        // A 30 × 20 JPEG at quality 90 is written to a temporary file.
        halves(30, 20, PHOTO, PHOTO).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("ImageUri", file.getPath())).setup().get();
        // Child 0 of the share screen is its ImageView, which must show the file at its full width
        // of 30.
        assertEquals(30, ((BitmapDrawable) ((ImageView) screen(share).getChildAt(0)).getDrawable()).getBitmap().getWidth());
        screen(share).getChildAt(1).performClick();
        // Child 1 starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is a file URI of the same path that came in.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
