package com.garmetec.desert.photo.frame.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The filter gallery's items, named in the order of FilterFactory's positions. */
public class FilterAdapter extends BaseAdapter {

    private static final String[] FILTER_NAMES = {"Normal", "Grayscale", "Sepia", "Invert"};

    private final Context context;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return FILTER_NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return FILTER_NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = new TextView(context);
        name.setText(FILTER_NAMES[position]);
        name.setPadding(24, 16, 24, 16);
        return name;
    }
}
