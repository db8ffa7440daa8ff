/*
 * A dialog that takes the withdrawal password for a given amount and card, then sends the
 * withdrawal. create stores the amount and card id, and onCreateDialog builds an AlertDialog with
 * a password field and the amount in its title. The positive button passes the typed text to
 * withdraw; success shows a toast, and ResponseSubscriber toasts any failure.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.talviren.commonlib.rx.RxSchedulers
import com.talviren.commonlib.util.ToastUtil
import com.talviren.ssczlib.api.ApiService
import com.talviren.ssczlib.net.ApiClient
import com.talviren.ssczlib.net.ResponseSubscriber

/**
 * Asks the withdrawal password, then sends the withdrawal of amount to the card.
 */
class DrawMoneyDialog : DialogFragment() {
    private var amount = ""
    private var cardId = ""

    companion object {
        fun create(amount: String, cardId: String): DrawMoneyDialog {
            val dialog = DrawMoneyDialog()
            dialog.amount = amount
            dialog.cardId = cardId
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val password = EditText(requireContext())
        password.hint = "请输入提款密码"
        // The number class with the password variation gives a numeric keypad with masked input.
        password.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        return AlertDialog.Builder(requireContext())
            .setTitle("提款金额 $amount")
            .setView(password)
            .setPositiveButton("确定") { _, _ -> withdraw(password.text.toString()) }
            .setNegativeButton("取消", null)
            .create()
    }

    private fun withdraw(password: String) {
        ApiClient.create(ApiService::class.java)
            .withdraw(cardId, amount, password)
            .compose(RxSchedulers.IoMainScheduler.transformer())
            .subscribe(object : ResponseSubscriber<Any>() {
                override fun onSuccess(value: Any) {
                    ToastUtil.show("提款申请已提交")
                }
            })
    }
}
