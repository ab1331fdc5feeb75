// Stands in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (ExoPlayer is not
// served for this setup).
package com.google.android.exoplayer2;

/**
 * Reported through Player.EventListener.onPlayerError when a source's URL does not answer 2xx.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
