/*
 * Shared base for the series and VOD adapters. It holds the number of backing items, the position
 * of the focused card and the layout choice. Subclasses own the list and must set arraySize after
 * every change, because the item count is worked out from it alone.
 */
package com.zalvonia.pro.app.v3api.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalvonia.pro.app.R

abstract class SquareSeriesVodAdapter(val context: Context, var arraySize: Int, private val useHorizontal: Boolean = false, private val limitTo10: Boolean = true, val selectedCat: Int) : RecyclerView.Adapter<SquareSeriesVodHolder>(), SquareSeriesVodHolder.OnSquareSeriesVodHolderListener {

    /**
     * onSquareFocus sets this and every bind reads it to draw that card enlarged; NO_POSITION
     * means no card is marked.
     */
    var selected = RecyclerView.NO_POSITION

    /**
     * attachToRoot is false because RecyclerView attaches the holder's view itself.
     */
    fun getSpecificView(parent: ViewGroup): View = LayoutInflater.from(context).inflate(if (useHorizontal) R.layout.v3_layout_cover_limit else R.layout.v3_layout_cover, parent, false)

    // When limited, at most 10 items are shown
    override fun getItemCount() = if (limitTo10) {
        // For example, arraySize 25 gives 10 and arraySize 4 gives 4.
        if (arraySize >= 10)
            10
        else
            arraySize
    } else
        arraySize

    override fun onSquareFocus(position: Int) {
        selected = position
    }
}
