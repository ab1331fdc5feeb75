/*
 * Joins series info and its season list from JSON with an episode map.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName

data class Series(
    @SerializedName("info")
    val seriesInformation: SeriesInformation?,
    @SerializedName("seasons")
    val seasons: MutableList<Season>?
) {
    /**
     * Starts null, and is left out of equals, hashCode and toString because it is not a
     * constructor parameter.
     */
    var episodes: HashMap<Int, List<Episode>>? = null
}
