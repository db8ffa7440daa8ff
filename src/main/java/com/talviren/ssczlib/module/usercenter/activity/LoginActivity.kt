/*
 * A sign-in screen. Its button reads account and password and toasts if either is empty; otherwise
 * it sends login with a progress dialog, bound to the activity's destruction. The answer's token
 * and withdrawPassword flag go into UserSession, and ApiClient then adds the token to each
 * request. It finally toasts and closes.
 */
package com.talviren.ssczlib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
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
 * Signs in with account and password and keeps the session token in UserSession.
 */
class LoginActivity : CZBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.s_activity_login

    override fun setupViews() {
        setToolbarTitle("登录")
        findViewById<View>(R.id.btnLogin).setOnClickListener {
            val account = findViewById<EditText>(R.id.etAccount).text.toString()
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            if (account.isEmpty() || password.isEmpty()) {
                ToastUtil.show("请输入账号和密码")
                // Leaves only the click lambda, so no request is sent.
                return@setOnClickListener
            }
            ApiClient.create(ApiService::class.java)
                .login(account, password)
                .compose(RxSchedulers.IoMainScheduler.transformer())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : ResponseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(value: JsonObject) {
                        // The answer must carry token, as get returns null for a missing key.
                        UserSession.token = value.get("token").asString
                        // A missing or false withdrawPassword gives false; for example,
                        // "withdrawPassword":true sets true.
                        UserSession.hasWithdrawPassword = value.get("withdrawPassword")?.asBoolean == true
                        ToastUtil.show("登录成功")
                        finish()
                    }
                })
        }
    }
}
