package com.talviren.commonlib.util

import android.content.Context
import android.widget.Toast

/**
 * Toasts with the application's context, which the first screen hands on through init.
 */
object ToastUtil {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun show(message: String) {
        // Calling this before init throws, since context is lateinit and still unset.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
