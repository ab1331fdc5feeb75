/*
 * A single callback that receives the EPGEvent that was clicked.
 */
package com.zalvonia.pro.app.v3api.adapters

import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent

interface OnEPGListener {
    fun onEPGClick(epg: EPGEvent)
}
