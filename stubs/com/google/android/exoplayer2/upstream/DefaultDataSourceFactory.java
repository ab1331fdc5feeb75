// Stands in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
// (ExoPlayer is not served for this setup).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {}
}
