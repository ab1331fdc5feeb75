// Stands in for ExoPlayer 2's com.google.android.exoplayer2.ui.PlayerControlView (ExoPlayer is not
// served for this setup): only its VisibilityListener, which SimpleExoPlayerView takes.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {

    private PlayerControlView() {}

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
