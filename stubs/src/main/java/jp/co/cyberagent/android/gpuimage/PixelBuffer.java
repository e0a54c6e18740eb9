/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** An off-screen surface of a fixed size that its renderer's image is drawn into. */
public class PixelBuffer {

    private final int width;
    private final int height;
    private GPUImageRenderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GPUImageRenderer renderer) {
        this.renderer = renderer;
    }

    /** Draws the renderer's image, flipped as it says, at this buffer's size through its filter. */
    public Bitmap getBitmap() {
        Bitmap image = renderer.image;
        Matrix flip = new Matrix();
        flip.setScale(renderer.isFlippedHorizontally() ? -1 : 1, renderer.isFlippedVertically() ? -1 : 1);
        image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), flip, true);
        image = Bitmap.createScaledBitmap(image, width, height, true);

        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = renderer.filter.filterPixel(pixels[i]);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Only the renderer is dropped; GPUImage's PixelBuffer also destroys its EGL surface and
     * context.
     */
    public void destroy() {
        renderer = null;
    }
}
