/*
 * Stores and reads small app settings in SharedPreferences and provides key strings that screens
 * share when passing content. The settings are split across three preference files. One holds the
 * time format and one holds the last played category and channel. The third holds the first-launch
 * flag, the PC password and the show-all-channels flag. Each setter writes with apply, which
 * updates the values in memory at once and saves to disk in the background, so a getter called
 * right afterwards sees the new value.
 */
package com.zalvonia.pro.app.v3api.specs

import android.content.Context

object ConstantsSpecs {
    const val TARGET_ID = "seriesId"
    const val TARGET_VOD = "vod"
    const val TARGET_SERIES = "anyList"
    const val CONTENT_TARGET = "what"
    const val CONTENT_UNIQUE_ID = "uniqueId"

    private const val KEY_SETTINGS = "obeySettings"
    private const val KEY_FIRST_TIME = "obeyFirstTime"
    private const val KEY_PLAYER_LAST_CHANNEL_PLAYED = "obeyPlayerLastChannelPlayed"

    private const val FIELD_FIRST_LAUNCH = "firstLaunch"
    private const val FIELD_FIRST_PASSWORD = "firstPassword"
    private const val FIELD_SHOW_ALL_CHANNELS = "showAllChannels"
    private const val FIELD_PLAYER_SELECTED_CATEGORY = "playerCategorySelected"
    private const val FIELD_PLAYER_SELECTED_CHANNEL = "playerChannelSelected"

    /**
     * Holds the same string as TARGET_ID, so both constants name the same key.
     */
    const val PLAYER_SERIES_ID = "seriesId"
    const val PLAYER_SELECTED_CAT_SEASON = "selectedCatSeason"
    /**
     * These are positions in the array returned by getLastChannelSelections, not stored values.
     */
    const val PLAYER_SELECTED_CATEGORY_INDEX = 0
    const val PLAYER_SELECTED_CHANNEL_INDEX = 1

    private const val FIELD_SETTING_TIME_FORMAT = "settingTimeFormat"

    /**
     * Date-format pattern letters for the hour: "HH" gives 0 to 23 and "hh" gives 1 to 12.
     */
    const val VALUE_SETTING_TIME_FORMAT_24_H = "HH"
    const val VALUE_SETTING_TIME_FORMAT_12_H = "hh"

    fun saveTimeFormat(context: Context, timeFormat: String) {
        val editor = context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE).edit()
        editor.putString(FIELD_SETTING_TIME_FORMAT, timeFormat)
        editor.apply()
    }

    /**
     * Falls back to "HH", the 24-hour value, when nothing was saved; the elvis operator covers the
     * nullable return of getString.
     */
    fun getTimeFormat(context: Context): String {
        return context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE)
            .getString(FIELD_SETTING_TIME_FORMAT, "HH") ?: "HH"
    }

    fun saveLastChannel(context: Context, selectedCategory: Int, selectedChannel: Int) {
        val editor = context.getSharedPreferences(KEY_PLAYER_LAST_CHANNEL_PLAYED, Context.MODE_PRIVATE).edit()
        editor.putInt(FIELD_PLAYER_SELECTED_CATEGORY, selectedCategory)
        editor.putInt(FIELD_PLAYER_SELECTED_CHANNEL, selectedChannel)
        editor.apply()
    }

    /**
     * Returns an array including:
     * [0] the selected category and
     * [1] the selected channel
     */
    fun getLastChannelSelections(context: Context): Array<Int> {
        // Both values default to 0, so before any save this returns [0, 0].
        val preferences = context.getSharedPreferences(KEY_PLAYER_LAST_CHANNEL_PLAYED, Context.MODE_PRIVATE)
        val selectedCategory = preferences.getInt(FIELD_PLAYER_SELECTED_CATEGORY, 0)
        val selectedChannel = preferences.getInt(FIELD_PLAYER_SELECTED_CHANNEL, 0)

        return arrayOf(selectedCategory, selectedChannel)
    }

    fun disableFirstTime(context: Context) {
        val editor = context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FIELD_FIRST_LAUNCH, false)
        editor.apply()
    }

    fun isFirstTime(context: Context): Boolean {
        val preferences = context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE)
        // Defaults to true, so this reports a first launch until disableFirstTime has written
        // false.
        return preferences.getBoolean(FIELD_FIRST_LAUNCH, true)
    }

    fun setPCPassword(context: Context, newPassword: String) {
        val editor = context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE).edit()
        editor.putString(FIELD_FIRST_PASSWORD, newPassword)
        editor.apply()
    }

    /**
     * Returns null until setPCPassword has stored a value.
     */
    fun getPCPassword(context: Context): String? {
        return context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE)
            .getString(FIELD_FIRST_PASSWORD, null)
    }

    fun setShowAllChannels(context: Context, showAllChannels: Boolean) {
        val editor = context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(FIELD_SHOW_ALL_CHANNELS, showAllChannels)
        editor.apply()
    }

    fun getShowAllChannels(context: Context): Boolean {
        val preferences = context.getSharedPreferences(KEY_FIRST_TIME, Context.MODE_PRIVATE)
        // Defaults to true when no value was ever saved.
        return preferences.getBoolean(FIELD_SHOW_ALL_CHANNELS, true)
    }

}
