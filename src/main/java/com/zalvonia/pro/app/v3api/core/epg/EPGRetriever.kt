package com.zalvonia.pro.app.v3api.core.epg

import android.app.Activity

import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.model.pojo.XMLTVProgrammePojo
import com.zalvonia.pro.app.view.utility.epg.domain.EPGEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads a channel's EPG from LiveStreamDBHandler on a worker thread and caches the result per
 * channel.
 */
class EPGRetriever(val activity: Activity, val mListener: OnRetrieveListener) {

    interface OnRetrieveListener {
        fun onChannelEpgLoad(epg: List<EPGEvent>)
        fun onEpgRetrievingStarted()
        fun onEpgRetrievingFinished()
    }

    private val mDb = LiveStreamDBHandler(activity)
    // Written and trimmed by the worker threads while the UI thread reads it.
    private val mEpgMap = ConcurrentHashMap<String, List<EPGEvent>>()

    private var mEpgThread: Thread? = null

    /**
     * Reports finished on the calling thread before interrupting.
     */
    fun cancelTask() {
        mListener.onEpgRetrievingFinished()
        mEpgThread?.interrupt()
    }

    /**
     * Returns the cached list if present, otherwise false; results then arrive through the
     * listener. A blank channel cancels any previous retrieval, reports finished at once and starts
     * no thread.
     */
    fun getEpg(epgChannel: String): Any = when {
        epgChannel.trim().isEmpty() -> {
            mEpgThread?.interrupt() // the previous channel's retrieval delivers nothing now
            mListener.onEpgRetrievingFinished()
            false
        }
        else -> {
            // The old thread checks isInterrupted after the database read and after conversion,
            // and stores or delivers nothing once it sees the flag.
            mEpgThread?.interrupt() // cancel any previous retrieval
            val epg: List<EPGEvent>? = mEpgMap[epgChannel]
            if (epg == null) {
                mListener.onEpgRetrievingStarted()
                mEpgThread = object : Thread() {
                    override fun run() {
                        super.run()
                        try {
                            val epgPojoList: ArrayList<XMLTVProgrammePojo> =
                                mDb.getEPG(epgChannel)

                            if (!this.isInterrupted) {
                                var epgList: List<EPGEvent>? = EpgHandler
                                    .getEPGEvents(epgPojoList)
                                // A null result is cached as empty, so later calls return the
                                // empty list without querying again.
                                if (epgList == null) epgList = ArrayList()

                                if (!this.isInterrupted) {
                                    // drop one entry when the cache is full
                                    if (mEpgMap.size > EPG_STORED_LIMIT) {
                                        val keyIterator = mEpgMap.entries.iterator()
                                        if (keyIterator.hasNext()) {
                                            val (key) = keyIterator.next()
                                            mEpgMap.remove(key)
                                        }
                                    }

                                    // store epg for later
                                    mEpgMap[epgChannel] = epgList
                                    // deliver the events only when there are any
                                    if (epgList.isNotEmpty()) {
                                        val l = epgList
                                        // onChannelEpgLoad is posted to the UI thread after
                                        // onEpgRetrievingFinished.
                                        activity.runOnUiThread {
                                            mListener.onEpgRetrievingFinished()
                                            mListener.onChannelEpgLoad(l)
                                        }

                                    } else {
                                        activity.runOnUiThread {
                                            mListener.onEpgRetrievingFinished()
                                        }
                                    }
                                }
                            }
                        } catch (interruptedException: InterruptedException) {
                            // This call runs on the worker thread, not the UI thread.
                            mListener.onEpgRetrievingFinished()
                        }
                    }
                }
                mEpgThread?.start()
                false
            } else epg
        }
    }

    companion object {
        /**
         * Specifies how many epg channels are kept in [mEpgMap].
         */
        @Deprecated("epg grid occasionally disappears when navigating fast through channels **possible workaround** remove entry after 600000")
        const val EPG_STORED_LIMIT = 100
    }

}
