package app.callback

/**
 * 通用回调
 */
interface Callback<T> {

    /**
     * 开始回调
     */
    fun onStart()

    /**
     * 完成回调
     */
    fun onComplete()

    /**
     * 成功回调
     */
    fun onSuccess(result: T)

    /**
     * 结果回调
     */
    fun onResult(result: T)

    /**
     * 错误回调
     */
    fun onError(msg: String, code: Int)

}
