// Stands in for no library: the HTTP check and the position clock shared by the ExoPlayer
// (com.google.android.exoplayer2) and LibVLC (org.videolan.libvlc) stand-ins.
package org.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "Playing" a URL is an HTTP GET on a background thread; no picture is decoded. An instance is a
 * position clock that advances while it runs.
 */
public class StandInPlayback {

    private long base;
    private long startedAt = -1;

    /**
     * Runs ok on the main thread when a GET of url answers 2xx, error on any other answer or
     * failure.
     */
    public static void check(final String url, final Runnable ok, final Runnable error) {
        new Thread(() -> {
            boolean good;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                connection.disconnect();
                good = code >= 200 && code < 300;
            } catch (IOException e) {
                good = false;
            }
            post(good ? ok : error);
        }).start();
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The position in milliseconds.
     */
    public synchronized long getTime() {
        return startedAt < 0 ? base : base + SystemClock.uptimeMillis() - startedAt;
    }

    public synchronized void setRunning(boolean running) {
        base = getTime();
        startedAt = running ? SystemClock.uptimeMillis() : -1;
    }

    /**
     * Moves the position, never below 0; a running clock keeps running from there.
     */
    public synchronized void setTime(long time) {
        base = Math.max(0, time);
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
    }
}
