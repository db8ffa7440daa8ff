/*
 * Base for screens whose requests can be bound to their lifecycle, as RxAppCompatActivity allows;
 * subclasses supply the layout and the wiring.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.os.Bundle
import com.talviren.commonlib.util.ToastUtil
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Sets the layout from getLayoutId, then calls setupViews.
 */
abstract class CZBaseActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gives ToastUtil a context before setupViews runs, so subclass click handlers can show
        // toasts.
        ToastUtil.init(this)
        setContentView(getLayoutId())
        setupViews()
    }

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    fun setToolbarTitle(title: String) {
        this.title = title
    }
}
