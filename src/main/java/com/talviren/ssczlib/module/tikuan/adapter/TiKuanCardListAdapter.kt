/*
 * Binds withdrawal cards for TiKuanActivity, which supplies the card list, the header row and the
 * bank-name table in its companion. Selection is kept in selectedPosition as a data index, and
 * bindCard shifts the holder position by one for the header. The delete button asks for
 * confirmation and then sends a delete request tied to the activity's lifecycle. On success it
 * removes the card locally.
 */
package com.talviren.ssczlib.module.tikuan.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.rx.RxSchedulers
import com.talviren.commonlib.util.ToastUtil
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ApiService
import com.talviren.ssczlib.net.ApiClient
import com.talviren.ssczlib.net.ResponseSubscriber
import com.talviren.ssczlib.model.BankCardResponse
import com.talviren.ssczlib.module.tikuan.dialog.DeleteCardDialog
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity

class TiKuanCardListAdapter(list: List<BankCardResponse.BankCard>?, val tiKuanActivity: TiKuanActivity) : BaseQuickAdapter<BankCardResponse.BankCard, BaseViewHolder>(R.layout.s_item_yin_hang_ka, list) {
    /**
     * Starts at 0 to match TiKuanActivity.selectedIndex, so the first card is checked at first.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, card: BankCardResponse.BankCard) {
        bindCard(holder, card)
    }

    protected fun bindCard(holder: BaseViewHolder, card: BankCardResponse.BankCard) {
        // Bank names appear only after TiKuanActivity has loaded bankNames, and getString needs
        // card.bankCode to be one of its keys or it throws.
        if (TiKuanActivity.bankNames != null){
            holder.setText(R.id.tvBankName, TiKuanActivity.bankNames!!.getString(card.bankCode))
        }
        holder.setText(R.id.tvUserName, card.userName)
        holder.setText(R.id.tvCardNumber,card.cardNumber)
        val imageView = holder.getView<ImageView>(R.id.ivCheckBox)
        // 第 0 行是列表头，所以位置需减 1
        if (holder.position - 1 == selectedPosition ) {
            imageView.setImageResource(R.drawable.icon_chenbox)
        } else {
            imageView.setImageResource(R.drawable.icon_chenbox_1)
        }



       holder.getView<TextView>(R.id.tvDelete).setOnClickListener {
           DeleteCardDialog.create("确认删除当前中国农业银行提款银行卡信息?", object : DeleteCardDialog.DeleteConfirmListener{
               override fun onConfirm() {
                   val apiService = ApiClient.create(ApiService::class.java)
                   apiService.deleteCard(card.id.toString())
                       .compose(RxSchedulers.IoMainScheduler.transformer())
                       .compose(tiKuanActivity.bindUntilEvent(ActivityEvent.DESTROY))
                       .subscribe(object : ResponseSubscriber<Any>(tiKuanActivity,false) {
                           override fun onSuccess(value: Any) {
                               ToastUtil.show("删除成功")
                               // The card is removed from the adapter data and every row is
                               // redrawn, with no new card request.
                               data.remove(card)
                               notifyDataSetChanged()
                           }
                       })
               }
           }).show(tiKuanActivity.supportFragmentManager, "")
       }
    }

    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) return
        selectedPosition = position
        notifyDataSetChanged()
    }
}
