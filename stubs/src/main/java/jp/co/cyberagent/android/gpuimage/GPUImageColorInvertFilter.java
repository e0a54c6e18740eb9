/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

/** Inverts the red, green and blue of each pixel; alpha is kept. */
public class GPUImageColorInvertFilter extends GPUImageFilter {

    @Override
    public int filterPixel(int color) {
        return color ^ 0x00FFFFFF;
    }
}
