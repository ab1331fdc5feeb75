// Stands in for ExoPlayer 2's com.google.android.exoplayer2.C (ExoPlayer is not served for this
// setup); only the constant the app uses.
package com.google.android.exoplayer2;

public final class C {

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {}
}
