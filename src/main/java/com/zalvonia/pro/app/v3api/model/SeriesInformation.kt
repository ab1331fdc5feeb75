/*
 * Holds a series' descriptive metadata as parsed by Gson, with several properties mapped to JSON
 * keys that differ from their Kotlin names. The trailer code stays private and reaches callers
 * only as a link.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName
import com.zalvonia.pro.app.v3api.specs.ServerSpecs

data class SeriesInformation(
        @SerializedName("name")
        val title: String? = "",
        @SerializedName("cover")
        val coverUrl: String? = "",
        @SerializedName("plot")
        val description: String? = "",
        @SerializedName("cast")
        val cast: String? = "",
        @SerializedName("director")
        val director: String? = "",
        @SerializedName("genre")
        val genre: String? = "",
        @SerializedName("releaseDate")
        val releaseDate: String? = "",
        @SerializedName("rating_5based")
        val ratingBased5: Float? = 0F,
        @SerializedName("youtube_trailer")
        private val youtubeTrailerCode: String? = "",
        @SerializedName("category_id")
        val categoryId: Int? = 0
) {

        /**
         * Builds the link through ServerSpecs from the private trailer code, so the raw code is
         * never exposed.
         */
        fun youtubeLink() : String?
        {
            return ServerSpecs.getYoutubeUrl(youtubeTrailerCode)
        }
}
