/*
 * Channel callbacks; AdapterTVChannelsGrid fires the second when an already selected channel is
 * clicked.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.model.LiveStreamsDBModel

interface OnTVChannelListener {
    fun onTvChannelClick(channel: LiveStreamsDBModel)
    fun onTvChannelClickAgain(channel: LiveStreamsDBModel)
}
