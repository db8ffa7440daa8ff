/*
 * Runs the withdrawal screen: a card list whose header holds the amount field and an add-method
 * button, and whose footer holds the next button. Each onResume fetches the bank table first.
 * handleBankList parses that table into the shared companion bankNames and bankList, and only then
 * calls loadCardList, whose result refills cardList for the adapter. Tapping a card stores its
 * index in selectedIndex, and goNext sends that card's id and the typed amount to DrawMoneyDialog.
 * Users without a withdrawal password go to SheZhiMiMaActivity with request code 200, which
 * onActivityResult checks.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.rx.RxSchedulers
import com.talviren.commonlib.util.ToastUtil
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ApiService
import com.talviren.ssczlib.model.BankCardResponse
import com.talviren.ssczlib.model.BankItem
import com.talviren.ssczlib.net.ApiClient
import com.talviren.ssczlib.net.ResponseSubscriber
import com.talviren.ssczlib.util.UserSession
import com.talviren.ssczlib.module.chongzhi.activity.CZBaseActivity
import com.talviren.ssczlib.module.tikuan.dialog.WithdrawPasswordDialog
import com.talviren.ssczlib.module.tikuan.dialog.DrawMoneyDialog
import com.talviren.ssczlib.module.tikuan.dialog.SetPasswordSuccessDialog
import com.talviren.ssczlib.module.tikuan.adapter.TiKuanCardListAdapter
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * 提款界面
 */
class TiKuanActivity : CZBaseActivity() {
    /**
     * handleCardList refills this list in place and then notifies cardAdapter, and goNext reads
     * the chosen card from it by selectedIndex.
     */
    val cardList = mutableListOf<BankCardResponse.BankCard>()
    var cardAdapter: TiKuanCardListAdapter? = null
    lateinit var etDrawMoney: EditText
    /**
     * Index into cardList of the chosen card; it starts at 0, so the first card counts as chosen
     * without a tap, matching the adapter's initial selection.
     */
    var selectedIndex = 0

    /**
     * Kept on the companion, so it is shared by all instances and outlives this screen. bankNames
     * maps bank code to bank name and is read by TiKuanCardListAdapter. bankList stays empty until
     * the bank request succeeds.
     */
    companion object {
        val bankList = mutableListOf<BankItem>()

        var bankNames: JSONObject? = null
    }
    override fun getLayoutId(): Int {
        return R.layout.s_activity_ti_kuan
    }

    override fun setupViews() {
        setToolbarTitle("提款")
        // A logged-in user without a withdrawal password is sent to set one on opening, and goNext
        // checks the same condition again.
        if (UserSession.isLoggedIn() && !UserSession.hasWithdrawPassword) {
            SheZhiMiMaActivity.start(this, 200)
        }

        val rvCardList = findViewById<RecyclerView>(R.id.rvBankCardList)
        rvCardList.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        cardAdapter = TiKuanCardListAdapter(cardList,this)

        // 列表头：提款金额输入框 + 新增提款方式按钮
        val headerView = layoutInflater.inflate(R.layout.s_header_tikuan, null)
        etDrawMoney = headerView.findViewById(R.id.et_draw_money)
        headerView.findViewById<TextView>(R.id.tv_add_drawmoney_way).setOnClickListener {
            // The bank table arrives asynchronously after onResume, and until then bankList is
            // empty, so the tap only shows a wait toast.
            if (bankList.isEmpty()){
                ToastUtil.show("数据加载中，请稍后...")
                return@setOnClickListener
            }
            WithdrawPasswordDialog.create(object : WithdrawPasswordDialog.WithdrawPasswordDialogListener{
                override fun onSuccess() {
                    loadCardList()
                }
            }).show(supportFragmentManager,"")
        }
        cardAdapter!!.addHeaderView(headerView)

        // 列表底：下一步按钮
        val footerView = layoutInflater.inflate(R.layout.s_cz_footer_btn, null)
        val btnNext = footerView.findViewById<TextView>(R.id.btnNext)
        btnNext.text = "下一步"
        btnNext.setOnClickListener {
            goNext()
        }
        cardAdapter!!.addFooterView(footerView)

        cardAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // The position is stored in the adapter, which uses it for the check icon, and in
                // selectedIndex, which goNext uses.
                cardAdapter!!.setSelectedPosition(position)
                selectedIndex = position
            }
        })


        rvCardList.adapter = cardAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the bank table and, through handleBankList, the
        // card list are refreshed each time.
        loadBankList()
    }

    private fun goNext(){
        if (UserSession.isLoggedIn() && !UserSession.hasWithdrawPassword) {
            SheZhiMiMaActivity.start(this@TiKuanActivity, 200)
            return
        }
        // Example: with 3 cards and selectedIndex 2 the third card is used; with no cards loaded
        // this check fails and the tap does nothing.
        if (cardList.size > selectedIndex){
            val item = cardList[selectedIndex]

            val amount = etDrawMoney.text.toString()
            // Only emptiness is checked; the text goes to DrawMoneyDialog unparsed.
            if (TextUtils.isEmpty(amount)){
                ToastUtil.show("请输入提款金额")
                return
            }
            DrawMoneyDialog.create(amount, item.id.toString()).show(supportFragmentManager, "")
        }


    }

    private fun loadCardList(){
        val apiService = ApiClient.create(ApiService::class.java)
        // bindUntilEvent(DESTROY) ends the request when the activity is destroyed, so its result
        // does not reach a destroyed screen.
        apiService
            .cardList()
            .compose(RxSchedulers.IoMainScheduler.transformer())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : ResponseSubscriber<BankCardResponse>() {
                override fun onSuccess(value: BankCardResponse) {
                    handleCardList(value)
                }

            })
    }

    private fun handleCardList(model: BankCardResponse){
        val list = model.cardList
        // A null or empty response returns before clearing, so the cards already shown stay on
        // screen.
        if (list.isNullOrEmpty()) return

        cardList.clear()
        cardList.addAll(list)
        cardAdapter!!.notifyDataSetChanged()
    }

    private fun loadBankList(){
        val apiService = ApiClient.create(ApiService::class.java)
        // A plain Observer is used because the raw body is parsed by hand in handleBankList; a
        // failure only shows a network-error toast.
        apiService.bankItems()
            .compose(RxSchedulers.IoMainScheduler.transformer())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : Observer<ResponseBody> {
                override fun onNext(t: ResponseBody) {
                    handleBankList(t)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    ToastUtil.show("网络请求失败")
                }

            })
    }

    private fun handleBankList(t: ResponseBody){
        val data = t.string()

        val jo = JSONObject(data)
        var message = ""
        // A missing message key throws, which is caught here, so message stays empty.
        try {
            message = jo["message"].toString()
        } catch (e: Exception) {

        }
        // Code 0 is success, 10 and 501 lead to login, 401 shows a token toast, and any other code
        // shows the server message.
        val code = jo["code"]
        if (code ==0){
            // Only the first element of bankItems is used, as one object mapping bank codes to
            // names. Example: {"C1":"N1"} yields one BankItem("N1", "C1").
            val bankItems = JSONObject(jo["data"].toString()).getJSONArray("bankItems")
            if (bankItems.length() > 0) {
                bankNames = JSONObject(bankItems[0].toString())
                // Clearing before refilling keeps repeated onResume calls from duplicating banks.
                bankList.clear()
                for (key in bankNames!!.keys()) {
                    val name = bankNames!!.getString(key)
                    bankList.add(BankItem(name, key))
                }

                // Cards are requested only after bankNames is set, so the adapter can resolve bank
                // names.
                loadCardList()
            }

        }else if (code == 10 || code ==501){
            ToastUtil.show(message)
            LoginActivity.start(this)
        }else if (code ==401){
            ToastUtil.show("Token异常")
        }else{
            ToastUtil.show(message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The success dialog appears only when both codes are 200, the request code passed to
        // SheZhiMiMaActivity.start.
        if (requestCode == resultCode && resultCode == 200) {
            SetPasswordSuccessDialog.create("恭喜您，设置提款密码成功！")
                .show(supportFragmentManager,"")
        }
    }
}
