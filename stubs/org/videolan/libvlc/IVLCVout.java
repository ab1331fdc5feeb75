// Stands in for org.videolan.libvlc.IVLCVout (LibVLC's native libraries cannot load on the JVM).
package org.videolan.libvlc;

import android.view.SurfaceView;

/**
 * No picture is decoded, so nothing is drawn on the view.
 */
public class IVLCVout {

    public void setWindowSize(int width, int height) {}

    public void setVideoView(SurfaceView videoSurfaceView) {}

    public void attachViews() {}
}
