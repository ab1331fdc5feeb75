/*
 * An immutable value holding one playable item's display and stream fields. The optional fields
 * have defaults, with both times set to -1.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.model.LiveStreamsDBModel

data class PlayerContent (
    val image: String?,
    val title: String,
    val streamId: String,
    val extension: String,
    val startTime: Int = -1,
    val endTime: Int = -1,
    val epgChannelId: String = "",
    val desc: String = "",
    val channel: LiveStreamsDBModel? = null
)
