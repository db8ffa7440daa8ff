/*
 * Lists BankItem names with one row marked as selected. convert delegates to bindBank, and
 * setSelectedPosition changes the choice and redraws every row.
 */
package com.talviren.ssczlib.module.tikuan.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.model.BankItem
import com.talviren.ssczlib.module.tikuan.dialog.BankSelectionStore

class BankListAdapter(data: List<BankItem>) : BaseQuickAdapter<BankItem, BaseViewHolder>(R.layout.s_item_bank_list, data) {

    /**
     * The starting choice comes from BankSelectionStore; it is compared with holder.position
     * unchanged, with no header offset.
     */
    private var selectedPosition = BankSelectionStore.defaultPosition()

    override fun convert(holder: BaseViewHolder, bank: BankItem) {
        bindBank(holder, bank)
    }

    protected fun bindBank(holder: BaseViewHolder, bank: BankItem) {
        holder.setText(R.id.tvBankName, bank.name)
        val imageView = holder.getView<ImageView>(R.id.ivStatus)
        if (selectedPosition == holder.position ) {
            imageView.setImageResource(R.drawable.radio_button_on)
        } else {
            imageView.setImageResource(R.drawable.radio_button_off)
        }
    }

    fun setSelectedPosition(position: Int) {
        // Selecting the current row again skips the full redraw.
        if (selectedPosition == position) return
        selectedPosition = position
        notifyDataSetChanged()
    }
}
