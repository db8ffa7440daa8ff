package com.talviren.ssczlib.net

import android.app.ProgressDialog
import android.content.Context
import com.talviren.commonlib.util.ToastUtil
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Hands the answer to onSuccess; a failed request shows the server's message, or 网络请求失败, as a
 * toast. With a context and showLoading, a progress dialog shows while the request runs.
 */
abstract class ResponseSubscriber<T : Any>(private val context: Context?, private val showLoading: Boolean) : Observer<T> {
    private var loading: ProgressDialog? = null

    constructor() : this(null, false)

    abstract fun onSuccess(value: T)

    override fun onSubscribe(d: Disposable) {
        if (showLoading && context != null) {
            loading = ProgressDialog.show(context, null, "加载中...")
        }
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // onComplete only closes the progress dialog, which a failed request must close too.
        onComplete()
        // Only an HTTP error with a JSON body gives a message; a network failure or unparsable
        // body gives null, and a missing message field gives an empty string, so 网络请求失败 shows.
        val message = (e as? HttpException)?.response()?.errorBody()?.string()
            ?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
        ToastUtil.show(if (message.isNullOrEmpty()) "网络请求失败" else message)
    }

    override fun onComplete() {
        loading?.dismiss()
        loading = null
    }
}
