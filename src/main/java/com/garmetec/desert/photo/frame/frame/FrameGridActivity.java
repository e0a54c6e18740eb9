/*
 * Fills a four-column grid with FrameActivity's frame or sticker drawables and finishes with the
 * tapped position as its result.
 */
package com.garmetec.desert.photo.frame.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** The picker of FrameActivity's frames ("SelectObjectCode" 2) or stickers (3). */
public class FrameGridActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 2, and every value other than 3 shows frames.
        final Integer[] images = getIntent().getIntExtra("SelectObjectCode", 2) == 3
                ? FrameActivity.stickerResources : FrameActivity.frameResources;

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        // Resource 0 is never inflated because getView builds each cell itself; convertView is not
        // reused.
        grid.setAdapter(new ArrayAdapter<Integer>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = new ImageView(FrameGridActivity.this);
                image.setImageResource(images[position]);
                image.setAdjustViewBounds(true);
                return image;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result is the index into the shown array, not the resource ID, so the caller must
        // read the same array.
        setResult(RESULT_OK, new Intent().putExtra("result", position));
        finish();
    }
}
