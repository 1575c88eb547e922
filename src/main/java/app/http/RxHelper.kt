/*
 * Runs a block off the main thread and delivers what it emits to a listener on the main thread.
 * BlockSubscriber wraps the block as the Observable source, and ResultConsumer forwards each item
 * to the listener.
 */
package app.http

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * RxJava订阅辅助类
 */
object RxHelper {

    /**
     * 通过RxJava创建一个订阅，指定了启动线程调度器和监听调度器
     * block 事件流的执行
     * listener 事件发送后产生的回调监听
     */
    fun <T> createObservable(block: ObservableEmitter<T>.() -> Unit, listener: (t: T) -> Unit): Disposable {
        // subscribeOn puts the block on the IO scheduler, and observeOn moves the listener to the
        // main thread. Errors are only printed. The returned Disposable cancels delivery.
        return Observable.create(BlockSubscriber(block))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(ResultConsumer(listener), Consumer { it.printStackTrace() })
    }

    private class BlockSubscriber<T>(private val block: ObservableEmitter<T>.() -> Unit) :
        ObservableOnSubscribe<T> {

        /**
         * 事件流执行
         */
        override fun subscribe(e: ObservableEmitter<T>) {
            block.invoke(e)
            // Completes automatically once block returns. If block throws, Observable.create
            // routes the exception to the error consumer instead.
            e.onComplete()
        }


    }

    /**
     * 结果监听
     */
    private class ResultConsumer<T>(private val listener: (t: T) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            // Called once per item that block emits.
            listener.invoke(t)
        }


    }


}
