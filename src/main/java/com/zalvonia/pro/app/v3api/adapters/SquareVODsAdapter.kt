/*
 * Feeds VOD covers to a RecyclerView from a list the caller passes in and keeps. It works the same
 * way as the series adapter, but its items are LiveStreamsDBModel and its holders are
 * SquareVodHolder, which receive vodDb. After each insertion or removal it copies the list size
 * into arraySize. Holder callbacks are cast to LiveStreamsDBModel and passed to OnVodListener with
 * selectedCat.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.zalvonia.pro.app.model.LiveStreamsDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler

import java.util.ArrayList

class SquareVODsAdapter(context: Context,
                        private val vods: ArrayList<LiveStreamsDBModel>,
                        private val onVodListener: OnVodListener,
                        val vodDb: LiveStreamDBHandler,
                        useHorizontal: Boolean = false,
                        limitTo10: Boolean = true,
                        selectedCat: Int) : SquareSeriesVodAdapter(context, vods.size, useHorizontal, limitTo10, selectedCat), SquareSeriesVodHolder.OnSquareSeriesVodHolderListener {

    fun addVod(vod: LiveStreamsDBModel) {
        vods.add(0, vod)
        arraySize = vods.size
        // Inserting at index 0 shifts every position by one, so the focus index is cleared rather
        // than left marking a different item.
        selected = RecyclerView.NO_POSITION
        notifyItemInserted(0)
    }

    /**
     * Matches on idAuto, removes only the first match and does nothing when none matches; break
     * stops the loop right after removeAt, before the iterator takes another step.
     */
    fun deleteIfPossible(vod: LiveStreamsDBModel) {
        var i = 0
        for (vodDBModel in vods) {
            if (vodDBModel.idAuto == vod.idAuto) {
                vods.removeAt(i)
                arraySize = vods.size
                notifyItemRemoved(i)
                break
            }
            i++
        }
    }

    /**
     * position must be a valid index into vods, or removeAt throws IndexOutOfBoundsException.
     */
    fun deleteVod(position: Int) {
        vods.removeAt(position)
        arraySize = vods.size
        notifyItemRemoved(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SquareVodHolder(context, this, getSpecificView(parent), vodDb)

    override fun onBindViewHolder(holder: SquareSeriesVodHolder, position: Int) = holder.bind(context, vods[position], selected)

    override fun onSquareClick(position: Int, any: Any) = onVodListener.onVodClick(position, selectedCat, any as LiveStreamsDBModel)

    override fun onSquareAdded(position: Int, any: Any) = onVodListener.onVodAdded(position, selectedCat, any as LiveStreamsDBModel)

    override fun onSquareDeleted(position: Int, any: Any) = onVodListener.onVodDeleted(position, selectedCat, any as LiveStreamsDBModel)
}
