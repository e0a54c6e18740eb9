/*
 * Four fixed labels in the platform's one-line list item; their order must match FilterFactory's
 * cases: 0 Normal, 1 Grayscale, 2 Sepia and 3 Invert.
 */
package com.garmetec.desert.photo.frame.filter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The filter gallery's items: one TextView per filter name, in FilterFactory's positions. */
public class FilterAdapter extends ArrayAdapter<String> {

    public FilterAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1,
                new String[]{"Normal", "Grayscale", "Sepia", "Invert"});
    }
}
