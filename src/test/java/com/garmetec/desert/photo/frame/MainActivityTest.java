/*
 * Runs MainActivity under Robolectric from its launcher Intent, checks that it asks for an image,
 * and feeds a result back through the shadow to see whether the editor starts and the picker
 * screen finishes.
 */
package com.garmetec.desert.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.garmetec.desert.photo.frame.frame.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent pick;

    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.garmetec.desert.photo.frame");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // onCreate started the picker, whose Intent is kept so the result can be matched to it.
        pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return main;
    }

    @Test
    public void pickedPhotoOpensInTheEditorAsAFile() throws Exception {
        // A real file reached through a file Uri lets the ContentResolver open it as MainActivity
        // does.
        File picked = File.createTempFile("picked", ".png");
        Bitmap photo = Editor.halves(40, 30, Color.RED, Color.BLUE);
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        MainActivity main = launch();

        // receiveResult calls onActivityResult with the given code and data.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), editor.getComponent().getClassName());
        // Building the editor from the very Intent MainActivity started shows that the cached copy
        // decodes back to the picked pixels.
        ImageView shown = Robolectric.buildActivity(FrameActivity.class, editor).setup().get().findViewById(R.id.mainImgview);
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(photo));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelledPickFinishes() {
        MainActivity main = launch();
        // A cancelled pick with null data must start nothing, yet still finish.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
