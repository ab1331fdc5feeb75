/*
 * Builds server request addresses from the login settings saved in the "loginPrefs" preference
 * file. Every address starts with getBase, which is http followed by the saved host and port.
 * Stream addresses put the credentials in the path. The two player API addresses pass the
 * credentials as query parameters, together with an action name and an item id.
 */
package com.zalvonia.pro.app.v3api.specs

import android.content.Context
import java.net.URLEncoder

object ServerSpecs {
    const val WHAT_LIVE = "live"
    const val WHAT_SERIES = "series"
    const val WHAT_VOD = "movie"

    const val KEY_CONTENT_STREAM_ID = "contentUrl"
    const val KEY_CONTENT_TYPE = "what"
    const val KEY_CONTENT_EXTENSION = "contentFormat"

    private const val PLAYER_API_URL = "player_api.php"

    fun getContentUrl(context: Context, streamId: String, what: String, format: String): String {
        val userPass = getUserPass(context)
        // Example: what "movie", streamId "42", format "mp4", user "u" and password "p" give the
        // base followed by "movie/u/p/42.mp4".
        return "${getBase(context)}$what/${userPass[0]}/${userPass[1]}/$streamId.$format"
    }

    fun getSeriesDownloadBaseUrl(context: Context, seriesId: String): String {
        val userPass = getUserPass(context)
        // URLEncoder form-encodes the credentials, so "a b&c" becomes "a+b%26c"; the id is
        // appended as given.
        return "${getBase(context)}${PLAYER_API_URL}?username=${URLEncoder.encode(userPass[0], "UTF-8")}&password=${URLEncoder.encode(userPass[1], "UTF-8")}&action=get_series_info&series_id=$seriesId"
    }

    fun getVodDownloadBaseUrl(context: Context, streamId: String): String {
        val userPass = getUserPass(context)
        return "${getBase(context)}${PLAYER_API_URL}?username=${URLEncoder.encode(userPass[0], "UTF-8")}&password=${URLEncoder.encode(userPass[1], "UTF-8")}&action=get_vod_info&vod_id=$streamId"
    }

    private fun getBase(context: Context): String {
        val preferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
        return "http://${preferences.getString("serverUrl", "")}:${preferences.getString("serverPort", "")}/"
    }

    private fun getUserPass(context: Context): Array<String> {
        // [0]username, [1]password
        val preferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
        // Index 0 is the username and index 1 the password; missing entries become empty strings.
        return arrayOf(preferences.getString("username", "")!!, preferences.getString("password", "")!!)
    }

    fun getVideoFormat(context: Context): String {
        // Returns an empty string when no format was saved.
        return context.getSharedPreferences("allowedFormat", Context.MODE_PRIVATE)
            .getString("allowedFormat", "")!!
    }

    fun getYoutubeUrl(youtubeTrailerCode: String?): String? {
        return if (youtubeTrailerCode == null) {
            null
        } else {
            "https://www.youtube.com/watch?v=$youtubeTrailerCode"
        }
    }
}
