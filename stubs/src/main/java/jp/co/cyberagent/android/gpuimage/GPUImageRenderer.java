/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** What PixelBuffer draws: the image, its filter and its flips. */
public class GPUImageRenderer {

    GPUImageFilter filter;
    Bitmap image;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public GPUImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The recycle flag is ignored; GPUImage recycles the bitmap when it is true.
     */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        this.image = bitmap;
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public boolean isFlippedVertically() {
        return flipVertical;
    }
}
