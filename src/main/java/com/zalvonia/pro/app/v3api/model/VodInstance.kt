/*
 * Fetches the details of one video-on-demand item in the background and passes the parsed result
 * to a listener on the main thread. Creating a VodInstance starts a load at once. Calling start
 * again for another stream first cancels any load still running. The worker task builds the
 * request address from the saved login settings through ServerSpecs, reads the whole response and
 * maps the JSON onto VodInformation with Gson. Any failure gives null, and the listener is called
 * only while the activity is still alive.
 */
package com.zalvonia.pro.app.v3api.model

import android.app.Activity
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class VodInstance(
    val activity: Activity,
    streamId: String,
    val onVodLoaderTaskListener: OnVodLoaderTaskListener
) {
    /**
     * Holds only the most recent task, so stopTask can cancel it before a new one replaces it.
     */
    private var vodLoaderTask: VodLoaderTask? = null

    init {
        start(streamId)
    }

    fun stopTask() {
        if (this.vodLoaderTask != null) {
            this.vodLoaderTask!!.cancel(true)
        }
    }

    fun start(streamId: String) {
        stopTask()
        this.vodLoaderTask = VodLoaderTask(activity, onVodLoaderTaskListener)
        // The stream id given to execute arrives in doInBackground as params[0].
        this.vodLoaderTask!!.execute(streamId)
    }

    // interfaces ************************************
    interface OnVodLoaderTaskListener {
        /**
         * Receives null when the request or the parsing failed.
         */
        fun onVodResult(info: VodInformation?)
    }

    // inner classes **********************************
    private class VodLoaderTask(
        activity: Activity,
        val onVodLoaderTaskListener: OnVodLoaderTaskListener
    ) : AsyncTask<String, Void, VodInformation>() {

        /**
         * A weak reference keeps a running request from holding a closed activity in memory; if
         * the activity has been collected, the !! below throws and the load ends with null.
         */
        private val weakActivity = WeakReference(activity)

        override fun doInBackground(vararg params: String?): VodInformation? {
            var urlConnection: HttpURLConnection? = null
            var reader: BufferedReader? = null
            var vodInformation: VodInformation? = null
            try {
                val baseUrl =
                    ServerSpecs.getVodDownloadBaseUrl(weakActivity.get()!!, params[0]!!)
                val url = URL(baseUrl)
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.connect()

                val inputStream = urlConnection.inputStream
                reader = BufferedReader(InputStreamReader(inputStream))
                val buffer = StringBuffer()

                // Lines are joined without separators, which does not change the meaning of JSON;
                // useLines also closes the reader.
                reader.useLines { l -> l.forEach { buffer.append(it) } }

                val stringResult = buffer.toString()
                val jsonElement = JsonParser().parse(stringResult)
                vodInformation = Gson().fromJson<VodInformation>(jsonElement, VodInformation::class.java)
            } catch (e: java.lang.Exception) {
                Log.e("$this: JSON", "Error loading vod.\n$e")
            } finally {
                try {
                    urlConnection?.disconnect()
                    reader?.close()
                } catch (e: Exception) {
                    Log.e("$this: Closing objects", "Error closing objects.\n$e")
                }
            }

            return vodInformation
        }

        /**
         * Runs on the main thread; a cancelled task gets onCancelled instead, so a replaced load
         * never reaches the listener.
         */
        override fun onPostExecute(result: VodInformation?) {
            super.onPostExecute(result)
            if (activityInstanced()) {
                this.onVodLoaderTaskListener.onVodResult(result)
            }
        }

        private fun activityInstanced(): Boolean {
            val activity = weakActivity.get()

            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity != null && !activity.isFinishing && !activity.isDestroyed
            } else {
                activity != null && !activity.isFinishing
            }
        }
    }
}
