/*
 * Downloads one series' JSON on a background AsyncTask and hands the parsed Series to a listener
 * on the main thread. Constructing SeriesInstance starts the task at once, and stopTask cancels
 * it. The activity is held only weakly, and the listener is called only if that activity is still
 * alive when the task finishes. A failure before parsing gives the listener null.
 */
package com.zalvonia.pro.app.v3api.model

import android.app.Activity
import android.os.AsyncTask
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zalvonia.pro.app.v3api.specs.ServerSpecs
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class SeriesInstance(activity: Activity, seriesId: String, onSeriesLoaderTaskListener: OnSeriesLoaderTaskListener) {

    interface OnSeriesLoaderTaskListener {
        fun onSeriesResult(series: Series?)
    }

    private val seriesLoaderTask: SeriesLoaderTask

    /**
     * A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the listener is not
     * called after this.
     */
    fun stopTask() {
        seriesLoaderTask.cancel(true)
    }

    init {
        seriesLoaderTask = SeriesLoaderTask(activity, onSeriesLoaderTaskListener)
        seriesLoaderTask.execute(seriesId)
    }

    private class SeriesLoaderTask(activity: Activity, val onSeriesLoaderTaskListener: OnSeriesLoaderTaskListener)
        : AsyncTask<String, Void, Series>() {

        private val weakActivity: WeakReference<Activity> = WeakReference(activity)
        override fun doInBackground(vararg params: String?): Series? {
            var series: Series? = null
            var urlConnection: HttpURLConnection? = null
            var reader: BufferedReader? = null
            try {
                val seriesId = params[0]
                // If the activity was already collected, the !! throws and the catch block leaves
                // the result null.
                val url = ServerSpecs.getSeriesDownloadBaseUrl(weakActivity.get()!!, seriesId!!)
                val request = URL(url)
                urlConnection = request.openConnection() as HttpURLConnection
                urlConnection.connect()
                val inputStream = urlConnection.inputStream
                reader = BufferedReader(InputStreamReader(inputStream))
                val buffer = StringBuffer()
                reader.useLines {
                    // Lines are joined without separators, which leaves the JSON parseable.
                    it.forEach { line -> buffer.append(line) }
                }
                val json = buffer.toString()
                val jsonElement = JsonParser().parse(json)
                val gson = Gson()
                series = gson.fromJson(jsonElement, Series::class.java)
                // If this throws, series is already set, so the partly filled object is still
                // returned.
                val episodesJson = JSONObject(json).getJSONObject("episodes")
                // The map is keyed by season number; Gson turns the JSON's string keys into Int.
                val type = object : TypeToken<HashMap<Int, List<Episode>>>() {
                }.type
                series.episodes = gson.fromJson(episodesJson.toString(), type)
                // Seasons are built only when the list exists but is empty, e.g. episode keys {2,
                // 1} give two seasons.
                if (series != null && series.seasons != null && series.seasons!!.isEmpty() && series.episodes != null) {
                    for (seasonNumber in series.episodes!!.keys) {
                        series.seasons?.add(Season("", "", 0, 1, "Series $seasonNumber", seasonNumber))
                    }
                    // HashMap key order is unspecified, so seasons are sorted by number, giving 1
                    // then 2.
                    series.seasons!!.sortWith(Comparator { o1, o2 -> o1.seasonNumber!!.compareTo(o2.seasonNumber!!) })
                }
            } catch (e: Exception) {
                Log.e("$this: JSON", "Error loading anyList.\n$e")
            } finally {
                try {
                    urlConnection?.disconnect()
                    reader?.close()
                } catch (e: Exception) {
                    Log.e("$this: Closing objects", "Error closing objects.\n$e")
                }
            }
            return series
        }

        override fun onPostExecute(result: Series?) {
            super.onPostExecute(result)
            // onPostExecute runs on the main thread, and this check keeps the listener off a
            // finishing or destroyed activity.
            if (activityInstanced()) {
                onSeriesLoaderTaskListener.onSeriesResult(result)
            }
        }

        private fun activityInstanced(): Boolean {
            val activity = weakActivity.get()
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !(activity == null || activity.isFinishing || activity.isDestroyed)
            } else return !(activity == null || activity.isFinishing)
        }

    }
}
