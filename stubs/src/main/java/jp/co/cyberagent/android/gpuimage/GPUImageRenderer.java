/*
 * Stand-in for GPUImage (see README): it draws with OpenGL ES, which this machine and Robolectric
 * lack. This does the same work on the CPU, with only the members that the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Holds what is to be drawn: the image, its filter and its flips. PixelBuffer draws it. */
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

    /** Keeps the bitmap itself; with no texture to upload it to, recycle has nothing to free. */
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
