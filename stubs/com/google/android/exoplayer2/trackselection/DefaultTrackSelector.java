// Stands in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.DefaultTrackSelector
// (ExoPlayer is not served for this setup); with no media decoded there are no tracks to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
