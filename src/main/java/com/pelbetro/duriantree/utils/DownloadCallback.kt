/*
 * Streams an OkHttp reply in 2048-byte chunks into a fixed APK file under the app's external files
 * directory and reports to the listener. Any exception, including a missing context, body or
 * directory, ends in onError, and both streams are closed in finally either way.
 */
package com.pelbetro.duriantree.utils

import android.content.Context
import android.util.Log
import com.pelbetro.duriantree.utils.ApkDownloader.DownloadListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadCallback(private val listener: DownloadListener, private val context: Context?) :
    Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        e?.printStackTrace()
        listener.onError()
    }

    override fun onResponse(call: Call?, response: Response) {
        var inputStream: InputStream? = null
        val buf = ByteArray(2048)
        var len: Int
        var fos: FileOutputStream? = null
        // 储存下载文件的目录
        try {
            // An error status carries an error page, not the APK.
            if (!response.isSuccessful) throw IOException("HTTP " + response.code())
            inputStream = response.body()?.byteStream()
            // contentLength is -1 when the length is unknown; a null body makes the !! throw,
            // which is caught and reported as onError.
            val total = response.body()?.contentLength()!!
            val dir = context!!.getExternalFilesDir(null)
            val path = dir!!.path + "/" + "examplecorp"
            val saveDir = File(path)
            if (!saveDir.exists()) {
                // mkdir creates just this one folder, and its parent, the external files
                // directory, is already present once it is returned.
                saveDir.mkdir()
            }
            val savePath = saveDir.toString() + "/liulianshu.apk"
            val file = File(savePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            Log.w(ApkDownloader.tag, "最终路径：$file")
            // Opening the stream this way truncates the file, so an earlier download at the same
            // path is overwritten rather than appended to.
            fos = FileOutputStream(file)
            var sum: Long = 0
            // read returns -1 at end of stream; a null inputStream makes it!! throw and the
            // download ends in onError.
            while (inputStream?.read(buf)
                    .also { len = it!! } != -1
            ) {
                fos.write(buf, 0, len)
                sum += len.toLong()
                // For example, 1024 of 4096 bytes gives 25; the value rises to 100 only on the
                // last chunk.
                val progress = (sum * 1.0f / total * 100).toInt()
                // 下载中; a chunked reply has no length (-1), so no progress can be told
                if (total > 0) listener.onProgress(progress)
            }
            fos.flush()
            // 下载完成
            listener.onSuccess(file)
        } catch (e: Exception) {
            listener.onError()
        } finally {
            try {
                inputStream?.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
