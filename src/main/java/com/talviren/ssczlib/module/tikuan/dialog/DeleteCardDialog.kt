/*
 * A confirmation dialog built by create with a message and a listener; the positive button calls
 * the listener's onConfirm, and the negative one just closes.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * Asks to confirm a deletion; 确定 calls the listener.
 */
class DeleteCardDialog : DialogFragment() {
    interface DeleteConfirmListener {
        fun onConfirm()
    }

    /**
     * Both fields are set only by create; with no listener, the positive button does nothing, as
     * the null-checked call skips it.
     */
    private var message = ""
    private var listener: DeleteConfirmListener? = null

    companion object {
        fun create(message: String, listener: DeleteConfirmListener): DeleteCardDialog {
            val dialog = DeleteCardDialog()
            dialog.message = message
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton("确定") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("取消", null)
            .create()
    }
}
