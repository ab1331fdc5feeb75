/*
 * Callbacks for video items (click, add and delete), each given the position, selected category
 * and stream model.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.model.LiveStreamsDBModel

interface OnVodListener {
    fun onVodClick(position: Int, selectedCat: Int, vod: LiveStreamsDBModel)
    fun onVodAdded(position: Int, selectedCat: Int, vod: LiveStreamsDBModel)
    fun onVodDeleted(position: Int, selectedCat: Int, vod: LiveStreamsDBModel)
}
