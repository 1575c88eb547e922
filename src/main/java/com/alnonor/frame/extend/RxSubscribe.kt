/*
 * Subscribes with SchedulerUtils.ioToMain and relays the stream to a Callback. onStart runs on the
 * calling thread before subscribing. onComplete then runs before each item and before an error
 * mapped through ErrorCode.
 */
package com.alnonor.frame.extend

import app.callback.Callback
import app.frame.base.callback.ErrorCode
import app.frame.base.utils.rx.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/*
 * 封装扩展Rx订阅
 * @sample getData().addSubscribe(callback)
 */
fun <T> Observable<T>.addSubscribe(callback: Callback<T>): Disposable {
    return this.compose(SchedulerUtils.ioToMain())
        .apply { callback.onStart() }
        .subscribe({
            callback.onComplete()
            callback.onSuccess(it)
        }, {
            callback.onComplete()
            callback.onError(ErrorCode.message(it), ErrorCode.code(it))
        })
}
