/*
 * Stand-in for GPUImage (see README): it draws with OpenGL ES, which this machine and Robolectric
 * lack. This does the same work on the CPU, with only the members that the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** Inverts the red, green and blue of each pixel; alpha is kept. */
public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    public int filterPixel(int color) {
        return color ^ 0x00FFFFFF;
    }
}
