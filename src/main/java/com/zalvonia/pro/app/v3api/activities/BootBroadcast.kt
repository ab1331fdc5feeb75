/*
 * Starts SplashActivity in a new task when boot completes, but only when the device's UI mode type
 * is television.
 */
package com.zalvonia.pro.app.v3api.activities

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import com.zalvonia.pro.app.view.activity.SplashActivity

class BootBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The !! asserts throw if intent is null, or if context is null once the action matches.
        if (intent!!.action == "android.intent.action.BOOT_COMPLETED" && context!!.isTv) {
            context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Reads currentModeType from UiModeManager on each access.
     */
    private val Context.isTv get() = (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

}
