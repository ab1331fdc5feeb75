/*
 * Describes one season as read by Gson from JSON, with its episode count, cover and overview text.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName

/**
 * seasonId comes from the id key and seasonNumber from season_number, so the two can differ.
 */
data class Season(
    @SerializedName("cover")
    val cover: String? = "",
    @SerializedName("overview")
    val desc: String? = "",
    @SerializedName("episode_count")
    val episodeCount: Int? = 0,
    @SerializedName("id")
    val seasonId: Int? = 0,
    @SerializedName("name")
    val title: String? = "",
    @SerializedName("season_number")
    val seasonNumber: Int? = 0
)
