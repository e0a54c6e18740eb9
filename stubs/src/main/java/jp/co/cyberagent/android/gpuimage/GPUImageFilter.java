/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

/** The plain filter: every pixel stays as it is. Subclasses give the colour effects. */
public class GPUImageFilter {

    /** Returns the ARGB colour that this filter makes of the given one. */
    public int filterPixel(int color) {
        return color;
    }
}
