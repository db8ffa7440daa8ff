/*
 * A screen, started for a result, where the user types a new withdrawal password twice. Confirm
 * toasts if the first field is empty or the two differ, and otherwise sends setPassword with a
 * progress dialog, bound to the activity's destruction. On success it records in UserSession that
 * a password exists, returns result code 200 and closes.
 */
package com.talviren.ssczlib.module.tikuan.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.talviren.commonlib.rx.RxSchedulers
import com.talviren.commonlib.util.ToastUtil
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.ApiService
import com.talviren.ssczlib.module.chongzhi.activity.CZBaseActivity
import com.talviren.ssczlib.net.ApiClient
import com.talviren.ssczlib.net.ResponseSubscriber
import com.talviren.ssczlib.util.UserSession
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * 设置提款密码: the password twice; once the API has it, result code 200 and finish.
 */
class SheZhiMiMaActivity : CZBaseActivity() {
    companion object {
        /**
         * The caller's requestCode comes back in its onActivityResult together with the 200
         * result.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SheZhiMiMaActivity::class.java), requestCode)
        }
    }

    override fun getLayoutId(): Int = R.layout.s_activity_she_zhi_mi_ma

    override fun setupViews() {
        setToolbarTitle("设置提款密码")
        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            if (password.isEmpty()) {
                ToastUtil.show("请输入提款密码")
            } else if (password != findViewById<EditText>(R.id.etPasswordAgain).text.toString()) {
                ToastUtil.show("两次输入的密码不一致")
            } else {
                ApiClient.create(ApiService::class.java)
                    .setPassword(password)
                    .compose(RxSchedulers.IoMainScheduler.transformer())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : ResponseSubscriber<Any>(this, true) {
                        override fun onSuccess(value: Any) {
                            UserSession.hasWithdrawPassword = true
                            setResult(200)
                            finish()
                        }
                    })
            }
        }
    }
}
