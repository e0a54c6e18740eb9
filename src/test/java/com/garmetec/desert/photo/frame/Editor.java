/*
 * Test helpers that build the real FrameActivity under Robolectric on a photo saved to a temp
 * file, and then make, render and touch views. Tests set up with open and halves, act with touch
 * or drag, and check pixels with render.
 */
package com.garmetec.desert.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garmetec.desert.photo.frame.frame.FrameActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Opens the real editor on a photo and drives it as a user would. */
public class Editor {

    public static FrameActivity open(Bitmap photo) throws IOException {
        File file = File.createTempFile("photo", ".png");
        // PNG is lossless, so the decoded photo matches the bitmap pixel for pixel; the quality
        // argument does not apply to it.
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        Intent intent = new Intent().putExtra("ImageUri", file.getPath());
        // setup runs the activity through create, start, resume and visible, so it is resumed and
        // visible when returned.
        return Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
    }

    /** A w x h bitmap whose left half is one colour and right half another. */
    public static Bitmap halves(int w, int h, int left, int right) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // i % w is the column: with w = 40, columns 0 to 19 take left and 20 to 39 take right;
            // for odd w the extra column goes right.
            pixels[i] = i % w < w / 2 ? left : right;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The root view of a screen that builds its views in code. */
    public static ViewGroup screen(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static Bitmap render(View view) {
        // The view needs a non-zero size, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the view's background is the given drawable resource. */
    public static boolean shows(View view, int resource) {
        return ((BitmapDrawable) view.getBackground()).getBitmap().sameAs(
                ((BitmapDrawable) view.getContext().getDrawable(resource)).getBitmap());
    }

    /** Dispatches a touch with one pointer for each x, y pair. */
    public static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids equal indices, so pointer i of the event is the i-th x, y pair; an odd trailing
            // value is ignored.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // One move jumps straight to the end point, so the view sees a single step.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
