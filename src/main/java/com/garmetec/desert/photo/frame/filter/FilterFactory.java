/*
 * Maps a filter gallery position to a new GPUImage filter on each call.
 */
package com.garmetec.desert.photo.frame.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class FilterFactory {

    /** Each filter is its own class: FrameActivity.setFilter skips one of the current class. */
    public static GPUImageFilter createFilter(Context context, int position) {
        // Positions 1 to 3 pick grayscale, sepia and invert; 0 and any other value fall to the
        // base GPUImageFilter, which leaves the image unchanged.
        switch (position) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
