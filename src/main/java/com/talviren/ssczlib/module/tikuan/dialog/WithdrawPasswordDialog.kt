/*
 * A dialog for adding a bank card as a withdrawal method. Its list shows the banks in
 * TiKuanActivity.bankList. A tap marks the bank in the adapter, stores its position in
 * BankSelectionStore for the next dialog and keeps it for this one. Confirm reads the password,
 * holder name and card number, looks up the chosen bank's code and sends addCard. On success it
 * tells the listener and closes; ResponseSubscriber toasts any failure.
 */
package com.talviren.ssczlib.module.tikuan.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talviren.commonlib.rx.RxSchedulers
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ApiService
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.tikuan.adapter.BankListAdapter
import com.talviren.ssczlib.net.ApiClient
import com.talviren.ssczlib.net.ResponseSubscriber

/**
 * Adds a withdrawal method: the withdrawal password, a bank from TiKuanActivity.bankList, the
 * holder's name and the card number are sent; on success the listener is told.
 */
class WithdrawPasswordDialog : DialogFragment() {
    interface WithdrawPasswordDialogListener {
        fun onSuccess()
    }

    private var listener: WithdrawPasswordDialogListener? = null
    /**
     * Starts at the position last chosen in any earlier dialog, or 0 if none, so confirming
     * without a tap uses that bank; for example, picking position 2 in one dialog makes the next
     * one start at 2.
     */
    private var bankPosition = BankSelectionStore.defaultPosition()

    companion object {
        fun create(listener: WithdrawPasswordDialogListener): WithdrawPasswordDialog {
            val dialog = WithdrawPasswordDialog()
            dialog.listener = listener
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.s_dialog_withdraw_password, container, false)
        val bankAdapter = BankListAdapter(TiKuanActivity.bankList)
        val rvBanks = view.findViewById<RecyclerView>(R.id.rvBankList)
        rvBanks.layoutManager = LinearLayoutManager(context)
        rvBanks.adapter = bankAdapter
        bankAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                bankAdapter.setSelectedPosition(position)
                BankSelectionStore.choose(position)
                bankPosition = position
            }
        })
        view.findViewById<View>(R.id.btnConfirm).setOnClickListener {
            // The code is read from bankList at bankPosition, so that position must be a valid
            // index of the list.
            addCard(text(view, R.id.etPassword), TiKuanActivity.bankList[bankPosition].code,
                text(view, R.id.etUserName), text(view, R.id.etCardNumber))
        }
        return view
    }

    /**
     * Reads an EditText's current text from the inflated view; an empty field gives an empty
     * string.
     */
    private fun text(view: View, id: Int) = view.findViewById<EditText>(id).text.toString()

    private fun addCard(password: String, bankCode: String, userName: String, cardNumber: String) {
        ApiClient.create(ApiService::class.java)
            .addCard(password, bankCode, userName, cardNumber)
            .compose(RxSchedulers.IoMainScheduler.transformer())
            .subscribe(object : ResponseSubscriber<Any>() {
                override fun onSuccess(value: Any) {
                    listener?.onSuccess()
                    dismiss()
                }
            })
    }
}
