package app.frame.base.callback

import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException
import retrofit2.HttpException

/**
 * The message and code that a failed request reports to its Callback (the HTTP status, or -1).
 */
object ErrorCode {

    fun code(e: Throwable): Int = if (e is HttpException) e.code() else -1

    fun message(e: Throwable): String = when (e) {
        is HttpException, is SocketTimeoutException, is ConnectException, is UnknownHostException -> "网络错误"
        is JsonParseException, is JSONException -> "数据解析错误"
        else -> e.localizedMessage ?: e.toString()
    }
}
