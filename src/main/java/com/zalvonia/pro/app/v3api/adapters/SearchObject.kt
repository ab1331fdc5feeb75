/*
 * Holds an icon URL and a title for one search result.
 */
package com.zalvonia.pro.app.v3api.adapters

data class SearchObject(
        val iconUrl: String,
        val title: String
)
