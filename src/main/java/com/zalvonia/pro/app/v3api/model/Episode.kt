/*
 * Holds one episode as read by Gson, each property filled from the JSON key named in its
 * annotation.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these values.
 */
data class Episode(
    @SerializedName("id")
    val episodeId: String? = "",
    @SerializedName("episode_num")
    val episodeNum: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("container_extension")
    val extension: String? = "",
    @SerializedName("season")
    val seasonId: Int? = 0
)
