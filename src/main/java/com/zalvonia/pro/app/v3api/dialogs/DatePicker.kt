package com.zalvonia.pro.app.v3api.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

import java.util.Calendar

/**
 * DatePicker extended Dialog
 *
 * Create it with [newInstance], passing the listener
 * that receives the onDateSet event.
 */

class DatePicker : DialogFragment() {

    private var listener: DatePickerDialog.OnDateSetListener? = null

    companion object {
        /**
         * The listener is set only here. A plain constructor, or the fragment being recreated,
         * leaves it null, and the picked date then goes nowhere.
         */
        fun newInstance(listener: DatePickerDialog.OnDateSetListener): DatePicker {
            return DatePicker().apply {
                this.listener = listener
            }
        }
    }

    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the current date as the default date in the picker
        Calendar.getInstance().apply {
            val year = get(Calendar.YEAR)
            // Calendar.MONTH is zero-based (January is 0), which is the form DatePickerDialog
            // expects.
            val month = get(Calendar.MONTH)
            val day = get(Calendar.DAY_OF_MONTH)
            // Create a new instance of DatePickerDialog and return it
            return DatePickerDialog(activity!!, listener, year, month, day)
        }
    }

}
