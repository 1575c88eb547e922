/*
 * Base ViewModel that runs request blocks returning an HttpBean in its own main-thread coroutine
 * scope and sends each outcome to a success or an error callback. Each block runs on the IO
 * dispatcher, and the callbacks then run back on Main. Any exception, or a bean whose success flag
 * is not true, becomes a code and message pair. The scope is cancelled in onCleared, so jobs
 * started through launch are cancelled when the ViewModel is cleared.
 */
package com.pelbetro.duriantree.ui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.pelbetro.duriantree.bean.HttpBean
import com.google.gson.JsonParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import retrofit2.HttpException

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * A SupervisorJob keeps one failed launch from cancelling the other jobs in the scope.
     */
    private val mViewModelJob = SupervisorJob()

    private val mViewModelScope = CoroutineScope(Dispatchers.Main + mViewModelJob)

    override fun onCleared() {
        super.onCleared()
        mViewModelScope.cancel()
    }

    /**
     * Runs [block] off the main thread and reports either the successful bean or
     * an error code (the HTTP status, or -1) together with a message.
     */
    fun launch(
        block: suspend CoroutineScope.() -> HttpBean?,
        error: suspend CoroutineScope.(Pair<Int, String?>) -> Unit = {},
        success: suspend CoroutineScope.(HttpBean) -> Unit = {}
    ): Job = mViewModelScope.launch {
        try {
            // Only the block leaves the main thread; success and error are invoked after
            // withContext returns, on Main.
            val response = withContext(Dispatchers.IO) { block() }
            if (response?.success == true) {
                success(response)
            } else {
                // A bean with success false is rethrown carrying its msg, which the else branch
                // reports as the reason with code -1. A null response fails at !! with a
                // NullPointerException, which also lands in that branch.
                throw IllegalStateException(response!!.msg.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            var reason: String? = null
            // Only the HttpException branch replaces -1 with a real code; every other failure reports -1.
            var code = -1
            when {
                (e is HttpException) -> {
                    code = e.code()
                    // A 401 status reports an empty reason instead of the network message; the
                    // code is still 401.
                    if (e.code() == 401) {
                        reason = ""
                    } else {
                        reason = "网络错误"
                    }
                }
                (e is SocketTimeoutException) || (e is ConnectException) || (e is UnknownHostException) -> {
                    reason = "网络错误"
                }
                (e is JsonParseException) || (e is JSONException) || (e is ParseException) -> {
                    reason = "数据解析错误"
                }
                (e is IllegalArgumentException) -> {
                    reason = "服务器错误"
                }
                else -> {
                    reason = e.localizedMessage
                }
            }
            // The error callback runs exactly once per failure, after the stack trace is printed.
            error.invoke(this, Pair(code, reason))
        }


    }

}
