// Stands in for ExoPlayer 2's com.google.android.exoplayer2.ui.AspectRatioFrameLayout (ExoPlayer
// is not served for this setup); only the resize mode constant the app uses.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {}
}
