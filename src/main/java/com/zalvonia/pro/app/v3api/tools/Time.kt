package com.zalvonia.pro.app.v3api.tools

import android.annotation.SuppressLint
import android.content.Context

import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("SimpleDateFormat")
object Time {

    fun getDate(): String {
        val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        val calendar = Calendar.getInstance()
        return dateFormat.format(calendar.time)
    }

    fun getTime(): String {
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val calendar = Calendar.getInstance()
        return dateFormat.format(calendar.time)
    }

    fun getUserEpgTimeFormat(context: Context): String {
        // Adds the minutes to the user's chosen hour pattern.
        return ConstantsSpecs.getTimeFormat(context) + ":mm"
    }

    /**
     * Returns null when the list is null or anything throws.
     */
    fun getEPGPosition(context: Context, events: List<EPGEvent>?):Int? {
        try {
            if(events != null){
                val locale = Locale.getDefault()
                val calendar = Calendar.getInstance()
                var byClosest = calendar.time
                val sdf = SimpleDateFormat("yy/MM/dd HH:mm", locale)
                // Formatting and parsing again drops the seconds and milliseconds, so the current
                // minute can equal an event start exactly. The 24 h hours keep the afternoon, which
                // the user's 12 h format (no am/pm) would turn into the morning.
                byClosest = sdf.parse(sdf.format(byClosest))
                var position = events.lastIndex

                // Expects events sorted by start. The result is the event starting now, or else
                // the one before the first later start, or the last one when none starts later.
                for (i in events.indices) {
                    val date = Math.abs(events[i].start)
                    if (date == byClosest.time) {
                        position = i
                        break
                    }else if (date > byClosest.time) {
                        position = i - 1
                        break
                    }
                }
                // If now is before the first event, the result is 0.
                if (position < 0) {
                    position = 0
                }
                return position
            }
        }catch (e:Exception){}

        return null
    }

}
