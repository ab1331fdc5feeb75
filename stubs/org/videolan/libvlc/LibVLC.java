// Stands in for org.videolan.libvlc.LibVLC (LibVLC's native libraries cannot load on the JVM).
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/**
 * Holds no native instance, so the options have nothing to configure and release nothing to free.
 */
public class LibVLC {

    public LibVLC(Context context, ArrayList<String> options) {}

    public void release() {}
}
