package com.zalvonia.pro.app.v3api.core.tv

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.support.v7.widget.RecyclerView

object TVRecyclerViewManager {

    /**
     * True unless the UI mode is television.
     */
    fun isNotTV(context: Context) = (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType != Configuration.UI_MODE_TYPE_TELEVISION

    /**
     * True when position is the adapter's last index.
     */
    fun isLastItemReached(recyclerView: RecyclerView, position: Int) = position == recyclerView.adapter!!.itemCount - 1
}
