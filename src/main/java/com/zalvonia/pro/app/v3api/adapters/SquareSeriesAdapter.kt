/*
 * Feeds series covers to a RecyclerView from a list the caller passes in and keeps, so changes
 * here also change the caller's list. After each insertion or removal it copies the list size into
 * the base class's arraySize, which drives the item count. Holders are SquareSeriesHolder
 * instances bound to series[position]. Their click and favourite callbacks come back here, and
 * each is passed to OnSerieListener with selectedCat after the item is cast to SeriesDBModel.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.zalvonia.pro.app.v2api.model.SeriesDBModel
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler

import java.util.ArrayList

class SquareSeriesAdapter(context: Context,
                          val series: ArrayList<SeriesDBModel>,
                          val onSerieListener: OnSerieListener,
                          val seriesDb: SeriesStreamsDatabaseHandler,
                          useHorizontal: Boolean = false,
                          limitTo10: Boolean = true,
                          selectedCat: Int) : SquareSeriesVodAdapter(context, series.size, useHorizontal, limitTo10, selectedCat), SquareSeriesVodHolder.OnSquareSeriesVodHolderListener {

    fun addSeries(serie: SeriesDBModel) {
        series.add(0, serie)
        arraySize = series.size
        // Inserting at index 0 moves every existing item down by one, so the stored focus index is
        // cleared rather than left pointing at the item that now sits there.
        selected = RecyclerView.NO_POSITION
        notifyItemInserted(0)
    }

    /**
     * Matches on idAuto rather than object identity, removes only the first match and does nothing
     * when nothing matches; break ends the loop right after removeAt, before the iterator takes
     * another step.
     */
    fun deleteIfPossible(serie: SeriesDBModel) {
        var i = 0
        for (seriesDBModel in series) {
            if (seriesDBModel.idAuto == serie.idAuto) {
                series.removeAt(i)
                arraySize = series.size
                notifyItemRemoved(i)
                break
            }
            i++
        }
    }

    /**
     * position must be a valid index into series, or removeAt throws IndexOutOfBoundsException.
     */
    fun deleteSeries(position: Int) {
        series.removeAt(position)
        arraySize = series.size
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SquareSeriesHolder(context, this, getSpecificView(parent), seriesDb)

    override fun onBindViewHolder(holder: SquareSeriesVodHolder, position: Int) = holder.bind(context, series[position], selected)

    override fun onSquareClick(position: Int, any: Any) = onSerieListener.onSerieClick(position, selectedCat, any as SeriesDBModel)

    override fun onSquareAdded(position: Int, any: Any) = onSerieListener.onSerieAdded(position, selectedCat, any as SeriesDBModel)

    override fun onSquareDeleted(position: Int, any: Any) = onSerieListener.onSerieDeleted(position, selectedCat, any as SeriesDBModel)
}
