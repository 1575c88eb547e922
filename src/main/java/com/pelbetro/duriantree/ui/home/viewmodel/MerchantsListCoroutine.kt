@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.pelbetro.duriantree.ui.home.viewmodel

import com.pelbetro.duriantree.bean.HttpBean
import com.pelbetro.duriantree.ui.home.api.HomeRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

// 商家列表
internal class MerchantsListCoroutine(
    private val type: Int,
    private val params: HashMap<String, Any?>,
    private val pageNum: Int,
    private val pageSize: Int,
    private val keyword: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<HttpBean>, Any?> {
    private var receiver: CoroutineScope? = null
    private var savedReceiver: CoroutineScope? = null
    /**
     * 0 means not started and 1 means waiting on the repository; any other value makes
     * invokeSuspend throw.
     */
    private var label: Int = 0

    override fun invokeSuspend(suspendResult: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows a failure handed to the first resume before any request is made.
                suspendResult.getOrThrow()
                savedReceiver = receiver
                // This is set before the call because the repository may resume this object before
                // the call returns.
                label = 1
                // Suspends here; resumed later with label 1
                val result = HomeRepository.getAssetsList(type, params, pageNum, pageSize, keyword, this)
                if (result === coroutineSuspended) {
                    return coroutineSuspended
                }
                return result
            }
            // Returns the repository's result, or rethrows its failure.
            1 -> return suspendResult.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each invoke gets a fresh instance, so the label starts at 0 every time.
        val coroutine = MerchantsListCoroutine(type, params, pageNum, pageSize, keyword, completion as Continuation<Any?>)
        coroutine.receiver = (value as CoroutineScope)
        return coroutine as Continuation<Unit>
    }

    override operator fun invoke(p1: CoroutineScope, p2: Continuation<HttpBean>): Any? {
        return (create(p1, p2) as MerchantsListCoroutine).invokeSuspend(Result.success(Unit))
    }
}
