/*
 * Decides whether a stream goes to MX Player instead of the app's own playback. The saved choice
 * in the private "selectedPlayer" preferences defaults to the VLC label, so only an explicit MX
 * selection takes this path.
 */
package com.zalvonia.pro.app.v3api.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.zalvonia.pro.app.R

object Player {

    fun playedWithAnotherPlayer(context: Context, url: String): Boolean {
        if (context.getSharedPreferences("selectedPlayer", Context.MODE_PRIVATE)
                .getString(
                    "selectedPlayer",
                    context.getString(R.string.vlc_player)
                ) == context.resources.getString(R.string.mx_player)
        ) {
            try {
                val mxPlayerIntent = Intent()
                mxPlayerIntent.setClassName(
                    "com.mxtech.videoplayer.ad",
                    "com.mxtech.videoplayer.ad.ActivityScreen"
                )
                mxPlayerIntent.putExtra("package", context.packageName)
                // The URL is sent with the HLS playlist MIME type.
                mxPlayerIntent.setDataAndType(Uri.parse(url), "application/x-mpegURL")
                context.startActivity(mxPlayerIntent)


            } catch (exception: ActivityNotFoundException) {
                Toast.makeText(context, "MXPlayer is not intalled in your device.", Toast.LENGTH_SHORT).show()
            }
            // True is returned even when MX Player is missing and only the toast appears, so a
            // caller that plays the stream only on false won't play it then.
            return true
        }
        return false
    }

}
