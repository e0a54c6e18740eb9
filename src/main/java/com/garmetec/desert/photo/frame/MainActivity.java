/*
 * Runs one pick-and-hand-off: onCreate asks the system for any image, and onActivityResult copies
 * the chosen content to a cache file so the editor can open it by path. The activity finishes
 * whatever the result.
 */
package com.garmetec.desert.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garmetec.desert.photo.frame.frame.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The start: asks for a photo and opens it in the editor. */
public class MainActivity extends Activity {

    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is started straight from onCreate with no layout, so this screen shows
        // nothing of its own.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_PHOTO);
    }

    /** The editor reads "ImageUri" as a file path, so the picked photo is copied to one. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The fixed name means each pick overwrites the previous copy.
            File photo = new File(getCacheDir(), "photo");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
                Intent editor = new Intent(this, FrameActivity.class);
                editor.putExtra("ImageUri", photo.getAbsolutePath());
                startActivity(editor);
            } catch (IOException e) {
                // A failed open or copy shows a message and starts no editor.
                Toast.makeText(this, "Could not read the photo", Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }
}
