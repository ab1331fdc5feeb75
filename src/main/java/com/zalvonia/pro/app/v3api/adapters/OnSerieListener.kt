/*
 * Callbacks for series items (click, add and delete), each given the position, selected category
 * and series.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.v2api.model.SeriesDBModel

interface OnSerieListener {
    fun onSerieClick(position: Int, selectedCat: Int, serie: SeriesDBModel)
    fun onSerieAdded(position: Int, selectedCat: Int, serie: SeriesDBModel)
    fun onSerieDeleted(position: Int, selectedCat: Int, serie: SeriesDBModel)
}
