/*
 * Builds its screen in code: a preview decoded from the file path passed as "ImageUri", above a
 * Share button that sends that file to an app the user picks.
 */
package com.garmetec.desert.photo.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/** Shows the saved image at the "ImageUri" path and shares it as a JPEG. */
public class ShareActivity extends Activity implements View.OnClickListener {

    private File image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply ImageUri, since File's constructor throws on a null path.
        image = new File(getIntent().getStringExtra("ImageUri"));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        // decodeFile returns null for an unreadable file, which leaves the preview empty.
        preview.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        // Zero height with weight 1 lets the preview fill whatever height the button leaves.
        layout.addView(preview, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(this);
        layout.addView(share);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        startActivity(Intent.createChooser(send, "Share"));
    }
}
