// Stands in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer is not
// served for this setup). No picture is decoded: preparing a source checks its URL by HTTP.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import org.standin.StandInPlayback;

import java.util.ArrayList;
import java.util.List;

/**
 * A prepared source is BUFFERING until its URL answers: 2xx makes it READY, anything else reports
 * an ExoPlaybackException and leaves the player IDLE. The position runs while READY and set to
 * play. Listeners hear of every change of playWhenReady or state, on the main thread.
 */
public class SimpleExoPlayer {

    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final StandInPlayback clock = new StandInPlayback();
    private MediaSource source;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private int videoScalingMode;

    SimpleExoPlayer() {}

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        update(playWhenReady, playbackState);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * resetState has nothing to reset here, as no media is loaded.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) clock.setTime(0);
        update(playWhenReady, Player.STATE_BUFFERING);
        StandInPlayback.check(mediaSource.getUri().toString(), () -> {
            if (source == mediaSource) update(playWhenReady, Player.STATE_READY);
        }, () -> {
            if (source != mediaSource) return;
            source = null;
            update(playWhenReady, Player.STATE_IDLE);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(new ExoPlaybackException("No 2xx answer from " + mediaSource.getUri()));
            }
        });
    }

    public void seekTo(long positionMs) {
        clock.setTime(positionMs);
    }

    public long getCurrentPosition() {
        return clock.getTime();
    }

    public void stop() {
        source = null;
        update(playWhenReady, Player.STATE_IDLE);
    }

    public void release() {
        source = null;
        clock.setRunning(false);
        listeners.clear();
    }

    private void update(boolean playWhenReady, int playbackState) {
        if (this.playWhenReady == playWhenReady && this.playbackState == playbackState) return;
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        clock.setRunning(playWhenReady && playbackState == Player.STATE_READY);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
