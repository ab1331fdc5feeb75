/*
 * Pairs a movie's info and movie_data objects; either may be null.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName

data class VodInformation(
        @SerializedName("info")
        val movie: Movie?,
        @SerializedName("movie_data")
        val data: MovieData?
)
