/*
 * Holds a movie's details as read by Gson from JSON, and builds a trailer link from a hidden
 * trailer code through ServerSpecs.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName
import com.zalvonia.pro.app.v3api.specs.ServerSpecs

/**
 * The rating is read as a Float from the rating_kinopoisk key, and the description comes from
 * plot.
 */
data class Movie(
    @SerializedName("name")
    val title: String? = "",
    @SerializedName("director")
    val director: String? = "",
    @SerializedName("releasedate")
    val releaseDate: String? = "",
    @SerializedName("genre")
    val genre: String? = "",
    @SerializedName("cast")
    val cast: String? = "",
    @SerializedName("youtube_trailer")
    private val youtubeTrailerCode: String? = "",
    @SerializedName("rating_kinopoisk")
    val rating: Float? = 0f,
    @SerializedName("plot")
    val description: String? = "",
    @SerializedName("movie_image")
    val coverUrl: String? = ""
) {
    /**
     * Calls let without ?., so a null or empty code still goes straight to
     * ServerSpecs.getYoutubeUrl.
     */
    fun youtubeLink(): String? = youtubeTrailerCode.let { code -> ServerSpecs.getYoutubeUrl(code) }
}
