/*
 * Binds a square VOD tile: it loads the item's stream icon into the inherited cover image with
 * Glide, then passes the rest of the binding to the parent holder.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler

class SquareVodHolder(
    val context: Context,
    onSquareSeriesVodHolderListener: OnSquareSeriesVodHolderListener,
    view: View,
    vodDb: LiveStreamDBHandler
) : SquareSeriesVodHolder(view, onSquareSeriesVodHolderListener, vodDb) {
    override fun bind(context: Context, any: Any, selected: Int) {
        // Any other item type throws ClassCastException here, before the parent bind runs.
        val item = any as LiveStreamsDBModel
        Glide.with(context).load(
            item.streamIcon
        ).into(cover)
        super.bind(context, any, selected)
    }
}
