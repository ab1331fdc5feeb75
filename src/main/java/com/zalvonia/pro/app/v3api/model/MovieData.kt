/*
 * Pairs a stream id with its container extension, both read by Gson from JSON.
 */
package com.zalvonia.pro.app.v3api.model

import com.google.gson.annotations.SerializedName

data class MovieData(
    @SerializedName("stream_id")
    val streamId: String? = "",
    @SerializedName("container_extension")
    val extension: String? = ""
)
