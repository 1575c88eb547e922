/*
 * Starts an asynchronous APK download with one shared OkHttp client and hands the reply to
 * DownloadCallback, which reports progress, success or failure through the DownloadListener
 * methods.
 */
package com.pelbetro.duriantree.utils

import android.content.Context
import android.os.Environment
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

object ApkDownloader {
    private val okHttpClient: OkHttpClient
    internal val tag: String
    private var context: Context? = null
    val defaultSavePath = (Environment.getExternalStorageDirectory().toString()
            + File.separator + "examplecorp.qd" + File.separator)
    var defaultApkName = "liulianshu.apk"
        private set

    fun download(context: Context?, url: String?, listener: DownloadListener) {
        // Keeps only the application context, so a calling Activity is not held by this singleton
        // after it finishes.
        this.context = context?.applicationContext
        val request = Request.Builder().url(url).build()
        // enqueue returns at once; the listener methods run later on OkHttp's background thread,
        // so UI updates must be posted to the main thread.
        okHttpClient.newCall(request).enqueue(DownloadCallback(listener, context))
    }

    interface DownloadListener {
        fun onSuccess(file: File)
        fun onProgress(progress: Int)
        fun onError()
    }

    init {
        okHttpClient = OkHttpClient()
        tag = ApkDownloader::class.java.simpleName
    }
}
