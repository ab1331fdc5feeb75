// Stands in for org.videolan.libvlc.Media (LibVLC's native libraries cannot load on the JVM).
package org.videolan.libvlc;

import android.net.Uri;

/**
 * Only the URI is used, by MediaPlayer.play; with no decoding, decoder settings and options have
 * no effect.
 */
public class Media {

    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {}

    public void addOption(String option) {}

    public void release() {}
}
