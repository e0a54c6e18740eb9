/*
 * Shows a text box and a Done button built in code; Done reaches the editor through
 * FrameActivity's static addSticker rather than through a result Intent, then closes.
 */
package com.garmetec.desert.photo.frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garmetec.desert.photo.frame.frame.FrameActivity;

/** Turns typed text into a sticker on the editor's photo. */
public class TextActivity extends Activity implements View.OnClickListener {

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        textInput = new EditText(this);
        layout.addView(textInput);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(this);
        layout.addView(done);
        setContentView(layout);
    }

    /** Draws the text into a bitmap just big enough for it and adds that to the editor. */
    @Override
    public void onClick(View v) {
        String text = textInput.getText().toString();
        // Empty text would give a zero-width bitmap, so the activity stays open with a hint
        // instead.
        if (text.isEmpty()) {
            Toast.makeText(this, "Type some text first", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(64);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Width is the measured advance rounded up; height is descent minus the negative ascent,
        // for example 16 - (-60) = 76 px.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                metrics.descent - metrics.ascent, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyph's top touches row 0 and the descent
        // ends at the bottom row.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);

        FrameActivity.addSticker(new BitmapDrawable(getResources(), bitmap));
        // The result carries no data; the sticker was already passed on.
        setResult(RESULT_OK);
        finish();
    }
}
