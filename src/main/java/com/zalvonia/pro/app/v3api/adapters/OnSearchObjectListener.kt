/*
 * Receives the adapter position of a tapped search result, not the object itself.
 */
package com.zalvonia.pro.app.v3api.adapters

interface OnSearchObjectListener {
    fun onSearch(index: Int)
}
