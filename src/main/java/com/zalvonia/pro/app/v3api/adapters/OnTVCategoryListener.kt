/*
 * Reports a tapped live-stream category together with its list position.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel

interface OnTVCategoryListener {
    fun onCategoryClick(position: Int, category: LiveStreamCategoryIdDBModel)
}
