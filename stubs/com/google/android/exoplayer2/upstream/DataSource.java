// Stands in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (ExoPlayer is not
// served for this setup): only the Factory type the media source factories take.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
