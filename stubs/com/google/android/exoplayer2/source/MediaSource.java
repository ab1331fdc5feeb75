// Stands in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (ExoPlayer is not
// served for this setup): only the URI that SimpleExoPlayer.prepare checks.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class MediaSource {

    private final Uri uri;

    public MediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
