/*
 * Stand-in for GPUImage (see README): it draws with OpenGL ES, which this machine and Robolectric
 * lack. This does the same work on the CPU, with only the members that the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** The plain filter: every pixel stays as it is. Subclasses give the colour effects. */
public class GPUImageFilter {

    /** Returns the ARGB colour that this filter makes of the given one. */
    public int filterPixel(int color) {
        return color;
    }
}
