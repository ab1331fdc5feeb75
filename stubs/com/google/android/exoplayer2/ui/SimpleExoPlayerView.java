// Stands in for ExoPlayer 2's com.google.android.exoplayer2.ui.SimpleExoPlayerView (ExoPlayer is
// not served for this setup). No picture is drawn; its child views are the controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * showController/hideController set the visibility of every child and tell the visibility
 * listener.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private int resizeMode;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * This stub only stores the player. The ExoPlayer view also attaches the player's video output
     * and its controller.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }

    public void showController() {
        setControllerVisibility(VISIBLE);
    }

    public void hideController() {
        setControllerVisibility(GONE);
    }

    private void setControllerVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
        if (controllerVisibilityListener != null) controllerVisibilityListener.onVisibilityChange(visibility);
    }
}
