/*
 * Shows a confirmation dialog whose message and two button labels come from public properties,
 * which must be set before the dialog is created because onCreateDialog reads them only once.
 * Cancel only dismisses the dialog, while Continue dismisses it and then calls the optional
 * listener. The inflated layout is passed to an AlertDialog.Builder as its custom view.
 */
package com.zalvonia.pro.app.v3api.core

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zalvonia.pro.app.R

class SimpleDialogInfo : DialogFragment() {

    var textMsg: String = "Are you sure?"
    var textContinue: String = "Continue"
    var textCancel: String = "Cancel"
    var onSimpleDialogInfoListener: OnSimpleDialogInfoListener? = null

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val inflater = activity!!.layoutInflater
        val dialogView: View =
            inflater.inflate(R.layout.simple_dialog_info, null)
        dialogView.findViewById<TextView>(R.id.sdiText).text = textMsg
        dialogView.findViewById<Button>(R.id.sdiContinue).text = textContinue
        dialogView.findViewById<Button>(R.id.sdiCancel).text = textCancel
        dialogView.findViewById<Button>(R.id.sdiCancel).setOnClickListener {
            dismiss()
        }
        dialogView.findViewById<Button>(R.id.sdiContinue).setOnClickListener {
            dismiss()
            // Nothing is notified when the dialog is cancelled or when no listener is set.
            onSimpleDialogInfoListener?.onContinueClick()
        }
        dialogView.findViewById<Button>(R.id.sdiContinue).requestFocus()
        val builder = activity!!.let { AlertDialog.Builder(it) }
        builder.setView(dialogView)
        return builder.create()
    }

    interface OnSimpleDialogInfoListener {
        fun onContinueClick()
    }
}
