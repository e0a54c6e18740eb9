/* Stand-in for GPUImage (see README): filters on the CPU, as OpenGL ES is missing here. */
package jp.co.cyberagent.android.gpuimage;

public enum Rotation {
    /**
     * GPUImage also has ROTATION_90, ROTATION_180 and ROTATION_270.
     */
    NORMAL
}
