package com.talviren.commonlib.rx

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    object IoMainScheduler {
        /**
         * Subscribes on the io scheduler and delivers on the main thread.
         */
        fun <T> transformer(): ObservableTransformer<T, T> = ObservableTransformer {
            // Upstream work runs on io; onNext, onError and onComplete reach the subscriber on the
            // main thread.
            it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
