/*
 * Builds a search form for one of three kinds of content (channels, series or VOD), chosen by an
 * int that newInstance stores in the fragment arguments. onCreateDialog inflates the layout for
 * that kind and fills the category spinner from the matching database handler. It also wires the
 * date picker and the clear, close and search buttons. On search, each field becomes trimmed text
 * or null, the dialog dismisses itself, and the listener receives the kind plus every value.
 */
package com.zalvonia.pro.app.v3api.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.model.LiveStreamCategoryIdDBModel
import com.zalvonia.pro.app.model.database.LiveStreamDBHandler
import com.zalvonia.pro.app.v2api.model.database.SeriesStreamsDatabaseHandler
import com.zalvonia.pro.app.v3api.tools.AnimateFocus

class SearchDialog : DialogFragment() {


    /**
     * Held only in this field, not in the arguments; the safe call at search time means nothing is
     * reported when it is null.
     */
    var onSearchDialogListener: OnSearchDialogListener? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout: Int
        // Needs arguments set by newInstance, or the !! throws; any kind other than channel or
        // series falls through to the VOD layout and views.
        val search = arguments!!.getInt(SEARCH)
        when (search) {
            SEARCH_CHANNEL -> layout = R.layout.v3_item_search_do_channels
            SEARCH_SERIES -> layout = R.layout.v3_item_search_do_series
            else -> layout = R.layout.v3_item_search_do_vod
        }
        val inflater = activity!!.layoutInflater
        @SuppressLint("InflateParams") val view = inflater.inflate(layout, null)
        // Only the series layout has director, date and rating fields, so for other kinds these
        // stay null and every later ?. call skips them.
        var extraText: EditText? = null
        var fromDate: TextView? = null
        var review: EditText? = null
        val text: EditText
        val cats: Spinner
        when (search) {
            SEARCH_CHANNEL -> {
                text = view.findViewById(R.id.textSearchChannel)
                cats = view.findViewById(R.id.catsChannel)
            }
            SEARCH_SERIES -> {
                text = view.findViewById(R.id.textSearchSeries)
                cats = view.findViewById(R.id.catsSeries)
                extraText = view.findViewById(R.id.textSearchDirectorSeries)
                fromDate = view.findViewById(R.id.textSearchDateSeries)
                review = view.findViewById(R.id.textSearchRatingSeries)
            }
            else -> {
                text = view.findViewById(R.id.textSearchVod)
                cats = view.findViewById(R.id.catsVod)
            }
        }
        cats.setSelection(0)

        fromDate?.setOnFocusChangeListener { v, hasFocus ->
            AnimateFocus.animateHighlightDarkColor(v, hasFocus)
        }

        cats.setOnFocusChangeListener { v, hasFocus ->
            AnimateFocus.animateHighlightDarkColor(v, hasFocus)
        }

        // The series kind reads the series handler; channels and VOD share one
        // LiveStreamDBHandler.
        val categoryIdDBModelList: ArrayList<LiveStreamCategoryIdDBModel> = if (search == SEARCH_SERIES) {
            SeriesStreamsDatabaseHandler(activity!!).getLockingSeriesCategories(true)
        } else {
            val liveDBHandler = LiveStreamDBHandler(activity!!)
            if (search == SEARCH_CHANNEL) {
                liveDBHandler.getLockingChannelsCategories(true)
            } else {
                liveDBHandler.getLockingVODCategories(true)
            }
        }

        if (search == SEARCH_CHANNEL) {
            // Channels drop the first category entry before listing; this throws if the handler
            // returns an empty list.
            categoryIdDBModelList.removeAt(0)
        }
        val spinnerArray = ArrayList<String>()
        for (categoryModel in categoryIdDBModelList) {
            // The !! throws if any category has a null name.
            spinnerArray.add(categoryModel.liveStreamCategoryName!!)
        }
        val spinnerArrayAdapter = ArrayAdapter(
            activity!!,
            R.layout.v3_spinner_item_text_view, spinnerArray
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        cats.adapter = spinnerArrayAdapter

        fromDate?.setOnClickListener {
            val datePickerFragment = DatePicker.newInstance(
                { _, year, month, dayOfMonth ->
                    var monthText = (month + 1).toString()
                    monthText = if (monthText.length == 1) "0$monthText" else monthText
                    var dayText = dayOfMonth.toString()
                    dayText = if (dayText.length == 1) "0$dayText" else dayText

                    fromDate!!.text = "$year-$monthText-$dayText"
                })
            datePickerFragment.show(activity!!.supportFragmentManager, "datePickerFragment")
        }

        val action = view.findViewById<Button>(R.id.searchAction)
        val close = view.findViewById<Button>(R.id.searchClose)
        view.findViewById<Button>(R.id.searchClear).apply {
            setOnClickListener {
                cats.setSelection(0)
                extraText?.text?.clear()
                // This text, lowercased, is what the search handler treats as no date filter.
                fromDate?.text = "Any date"
                review?.text?.clear()
                text.text.clear()
                text.requestFocus()
            }
        }

        action.setOnClickListener {
            val textToSearch =
                text.text.toString().trim().toLowerCase().run { if (isEmpty() || length < 2) null else this }
            val categoryToSearch = cats.selectedItem.toString().trim().toLowerCase().run { if (isEmpty()) null else this }
            val extraTextToSearch = extraText?.text?.toString()?.trim()?.toLowerCase().run { if (isNullOrEmpty()) null else this }
            // The date is lowercased before comparison, so the reset text "Any date" matches "any
            // date" and yields null.
            val fromDateToSearch = fromDate?.text?.toString()?.trim()?.toLowerCase().run { if (isNullOrEmpty() || this == "any date") null else this }
            // The rating is trimmed but not lowercased, unlike the other fields.
            val reviewToSearch = review?.text?.toString()?.trim().run { if (isNullOrEmpty()) null else this }
            // The dialog is dismissed before the listener runs, so the listener works after the
            // dialog is gone.
            dismiss()
            onSearchDialogListener?.onSearch(search, textToSearch, categoryToSearch, extraTextToSearch, fromDateToSearch, reviewToSearch)
        }

        close.setOnClickListener {
            dismiss()
        }

        // The buttons live in the inflated view rather than being AlertDialog buttons, so the
        // click handlers above must call dismiss themselves.
        return AlertDialog.Builder(activity!!).setView(view).create()
    }

    companion object {
        const val SEARCH = "search"

        const val SEARCH_CHANNEL = 1
        const val SEARCH_SERIES = 2
        const val SEARCH_VOD = 3

        /**
         * Use this instead of the constructor, since onCreateDialog reads the kind from the
         * arguments.
         */
        fun newInstance(search: Int, onSearchDialogListener: OnSearchDialogListener): SearchDialog {
            val searchDialog = SearchDialog()
            val args = Bundle()
            args.putInt(SEARCH, search)
            searchDialog.arguments = args
            searchDialog.onSearchDialogListener = onSearchDialogListener
            return searchDialog
        }
    }
}
