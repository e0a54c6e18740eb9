/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

/** Turns each pixel into the grey of its luminance; alpha is kept. */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    public int filterPixel(int color) {
        // GPUImage's grayscale shader weighs 0.2125, 0.7154 and 0.0721 instead.
        int luminance = Math.round(0.299f * Color.red(color) + 0.587f * Color.green(color)
                + 0.114f * Color.blue(color));
        return Color.argb(Color.alpha(color), luminance, luminance, luminance);
    }
}
