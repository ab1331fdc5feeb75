/*
 * Shows a password dialog that either creates a new password, when ConstantsSpecs holds none, or
 * checks an entered one against the stored value. onCreateDialog picks the mode once, and the
 * action button's click handler keeps that mode; a match or a valid new pair is stored in
 * finalPassword and the dialog is dismissed. onDismiss then reports to the listener that onAttach
 * takes from the context: onAllOk with the password if one was set, otherwise onPasswordQuit, so
 * cancel and any other dismissal count as quitting.
 */
package com.zalvonia.pro.app.v3api.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.zalvonia.pro.app.R
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs

/**
 * DialogPassword extended Dialog
 *
 * Il context a cui viene collegato deve implementare
 * l'interfaccia OnDialogPasswordListener
 */

class DialogPassword : DialogFragment() {
    /**
     * Stays null until a password passes validation; onDismiss reads it to choose between success
     * and quit.
     */
    private var finalPassword: String? = null
    var onDialogPasswordListener: OnDialogPasswordListener? = null

    interface OnDialogPasswordListener{
        fun onPasswordQuit()
        fun onAllOk(password:String)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // An unchecked cast: a non-null context that does not implement OnDialogPasswordListener
        // throws ClassCastException here.
        onDialogPasswordListener = context as OnDialogPasswordListener
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Last Step for the password dialog
        finalPassword?.apply {
          // Complete!
            onDialogPasswordListener?.onAllOk(this)
            // Returns from onDismiss so a successful password does not also trigger
            // onPasswordQuit.
            return
        }
        // Se non è stato inserito nulla, si intende uscita senza
        onDialogPasswordListener?.onPasswordQuit()
    }

    @SuppressLint("InflateParams")
    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.v3_layout_dialog_password, null)
        val dialogPasswordTitle = view.findViewById<TextView>(R.id.dialogPasswordTitle)
        val fieldNewPassword = view.findViewById<EditText>(R.id.fieldNewPassword)
        val fieldRepeatPassword = view.findViewById<EditText>(R.id.fieldRepeatPassword)
        val messageViewAction = view.findViewById<Button>(R.id.btnDialogActionPassword)
        val messageViewCancel = view.findViewById<Button>(R.id.btnDialogActionCancel)

        // Read once per dialog creation; the click handler captures this value, so a password
        // saved in create mode does not switch this dialog to log-in mode.
        val pcPassword = ConstantsSpecs.getPCPassword(activity!!)

        if (pcPassword == null) {
            // --->
            // Imposto l'interfaccia dialogo in modo
            // da consentire l'inserimento di una nuova password
            dialogPasswordTitle.setText(R.string.pc_password_new_msg)
            fieldNewPassword.setHint(R.string.pc_new_passsword)
            messageViewAction.setText(R.string.pc_create_password)
        } else {
            // --->
            // Imposto l'interfaccia dialogo in modo
            // da consentire l'inserimento della password già inizializzata
            dialogPasswordTitle.setText(R.string.pc_title)
            fieldNewPassword.setHint(R.string.pc_password_enter_password)
            // Log-in mode needs one field only, so focus goes straight from it to the action
            // button.
            fieldNewPassword.nextFocusDownId = R.id.btnDialogActionPassword
            fieldRepeatPassword.visibility = View.GONE
            messageViewAction.setText(R.string.pc_log_in)
        }

        // Intercetto il comando del pulsante (per la password) procedendo al controllo
        messageViewAction.setOnClickListener {
            if (pcPassword == null) {
                val fieldPassword = fieldNewPassword.text.toString().trim()
                val repeatPassword = fieldRepeatPassword.text.toString().trim()

                // Both fields are trimmed before comparing, so "abc " and "abc" match; either
                // being blank, or the two differing, shows an error and keeps the dialog open.
                if (fieldPassword.isNotEmpty() && repeatPassword.isNotEmpty() && (fieldPassword == repeatPassword)) {
                    // Persisted before dismissing, so onAllOk fires after the new password is
                    // stored.
                    ConstantsSpecs.setPCPassword(activity!!, fieldPassword)
                    finalPassword = fieldPassword
                    dismiss()
                } else {
                    Toast.makeText(activity!!, R.string.pc_password_update_error, Toast.LENGTH_LONG).show()
                }
            } else {
                val enterPassword = fieldNewPassword.text.toString().trim()

                if (enterPassword.isNotEmpty() && (enterPassword == pcPassword)) {
                    finalPassword = enterPassword
                    this.dismiss()
                } else {
                    Toast.makeText(activity!!, R.string.pc_password_update_error_2, Toast.LENGTH_LONG).show()
                }
            }
        }

        // Pulsante cancella!
        messageViewCancel.setOnClickListener {
           // --->
           // Dismiss: onDismiss notifies the listener of the quit
            dismiss()
        }

        return AlertDialog.Builder(activity!!).setView(view).create()
    }
}
