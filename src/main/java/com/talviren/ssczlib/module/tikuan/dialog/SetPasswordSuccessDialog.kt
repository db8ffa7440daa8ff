/*
 * A message dialog whose one 确定 button only closes it; create sets the message, which is empty if
 * the dialog is built any other way.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * Shows the message with one 确定 button.
 */
class SetPasswordSuccessDialog : DialogFragment() {
    private var message = ""

    companion object {
        fun create(message: String): SetPasswordSuccessDialog {
            val dialog = SetPasswordSuccessDialog()
            dialog.message = message
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton("确定", null)
            .create()
    }
}
