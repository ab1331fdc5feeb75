/*
 * Binds one series card: Glide loads the cover from the SeriesDBModel into the inherited cover
 * image, showing app_logo while it loads and if loading fails. The base bind then wires clicks,
 * favourites and focus scaling. Only seriesDb is passed up, so a long click can only use the
 * series branch.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler

class SquareSeriesHolder(val context: Context, listener: SquareSeriesVodHolder.OnSquareSeriesVodHolderListener, view: View, seriesDb: SeriesStreamsDatabaseHandler?) : SquareSeriesVodHolder(view, listener, seriesDb = seriesDb) {

    /**
     * any must be a SeriesDBModel, or the cast throws ClassCastException before the base listeners
     * are attached.
     */
    override fun bind(context: Context, any: Any, selected: Int) {
        Glide.with(context)
            .load((any as SeriesDBModel).getcover())
            .apply(RequestOptions()
                .placeholder(R.drawable.app_logo)
                .error(R.drawable.app_logo))
            .into(cover)
        super.bind(context, any, selected)
    }
}
