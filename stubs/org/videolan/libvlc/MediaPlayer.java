// Stands in for org.videolan.libvlc.MediaPlayer (LibVLC's native libraries cannot load on the JVM).
package org.videolan.libvlc;

import org.standin.StandInPlayback;

/**
 * play() checks the media's URL by HTTP: a 2xx answer starts playing, anything else is an
 * EncounteredError. Events reach the listener on the main thread. No picture is decoded; every
 * media counts as LENGTH long for getPosition/setPosition.
 */
public class MediaPlayer {

    private static final long LENGTH = 60 * 60 * 1000;

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        /**
         * This stub never sends EndReached, while LibVLC sends it when the media ends.
         */
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final IVLCVout vout = new IVLCVout();
    private final StandInPlayback clock = new StandInPlayback();
    private Media media;
    private EventListener listener;
    private boolean starting;
    private boolean playing;
    private boolean released;

    public MediaPlayer(LibVLC libVLC) {}

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * The aspect ratio is ignored here, while LibVLC applies it to the video output.
     */
    public void setAspectRatio(String aspect) {}

    /**
     * The volume is ignored and 0, LibVLC's success value, is always returned, while LibVLC itself
     * applies the volume.
     */
    public int setVolume(int volume) {
        return 0;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setVideoTrackEnabled(boolean enabled) {}

    public void play() {
        if (media == null || released || playing || starting) return;
        starting = true;
        StandInPlayback.check(media.getUri().toString(), () -> {
            if (!starting) return;
            starting = false;
            playing = true;
            clock.setRunning(true);
            send(Event.Playing);
        }, () -> {
            if (!starting) return;
            starting = false;
            send(Event.EncounteredError);
        });
    }

    public void pause() {
        starting = false;
        if (!playing) return;
        playing = false;
        clock.setRunning(false);
        send(Event.Paused);
    }

    public void stop() {
        starting = false;
        playing = false;
        clock.setRunning(false);
        send(Event.Stopped);
    }

    public void release() {
        stop();
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return Math.min(clock.getTime(), LENGTH);
    }

    public long setTime(long time) {
        clock.setTime(time);
        return getTime();
    }

    public float getPosition() {
        return (float) getTime() / LENGTH;
    }

    public void setPosition(float position) {
        clock.setTime((long) (position * LENGTH));
    }

    private void send(int type) {
        StandInPlayback.post(() -> {
            if (listener != null) listener.onEvent(new Event(type));
        });
    }
}
