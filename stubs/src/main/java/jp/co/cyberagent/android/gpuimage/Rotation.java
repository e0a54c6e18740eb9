/*
 * Stand-in for GPUImage (see README): it draws with OpenGL ES, which this machine and Robolectric
 * lack. This does the same work on the CPU, with only the members that the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/** The image's rotation on the renderer; the app only draws it upright. */
public enum Rotation {
    NORMAL
}
