package app.http

import i.a.b0
import i.a.d0
import i.a.e0
import i.a.x0.g_2

/**
 * RxJava订阅辅助类
 */
object RxHelper {

    /**
     * 通过RxJava创建一个订阅，指定了启动线程调度器和监听调度器
     * block 事件流的执行
     * listener 事件发送后产生的回调监听
     */
    fun <T> createObservable(block: d0<T>.() -> Unit, listener: (t: T) -> Unit): i.a.u0.c {
        return b0.p1(BlockSubscriber(block))
            .Y3(i.a.s0.d.a.c())
            .G5(i.a.e1.b.c())
            .B5(ResultConsumer(listener))
    }

    private class BlockSubscriber<T>(private val block: d0<T>.() -> Unit) :
        e0<T> {

        /**
         * 事件流执行
         */
        override fun a(e: d0<T>) {
            // onComplete is sent as soon as block returns, whether or not block emitted anything.
            block.invoke(e)
            e.onComplete()
        }


    }

    /**
     * 结果监听
     */
    private class ResultConsumer<T>(private val listener: (t: T) -> Unit) : g_2<T> {

        override fun c(t: T) {
            listener.invoke(t)
        }


    }


}
