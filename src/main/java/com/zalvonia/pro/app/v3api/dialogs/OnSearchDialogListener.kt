package com.zalvonia.pro.app.v3api.dialogs

/**
 * Interfaccia per trasmettere i dati di ricerca
 */

interface OnSearchDialogListener {
    /**
     * Every criterion except searcher is nullable, so receivers must handle missing fields.
     */
    fun onSearch(searcher: Int, mediaTitle: String?, catTitle: String?, director: String?, date: String?, rating: String?)
}
