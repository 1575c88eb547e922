package com.pelbetro.duriantree.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.alnonor.frame.extend.getScreenWidth
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.UpDataBean
import com.pelbetro.duriantree.utils.ApkDownloader
import java.io.File

/**
 * Shows the new version and its notes. "Update" downloads the package from bean.addressUrl with
 * ApkDownloader, showing the progress; once the file is saved the dialog closes and mListener
 * runs. A failed download says so and lets the user try again.
 */
class UpdateDialog(private val activity: Activity, private val bean: UpDataBean, var mListener: () -> Unit) :
    Dialog(activity, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        setCanceledOnTouchOutside(false)
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            attributes = lp
        }

        findViewById<TextView>(R.id.mVersion).text = bean.version ?: ""
        findViewById<TextView>(R.id.mContent).text = bean.content ?: ""
        val progress = findViewById<ProgressBar>(R.id.mProgress)
        val confirm = findViewById<Button>(R.id.mConfirm)

        confirm.setOnClickListener {
            // The listener reports from the download thread, so each report is moved to the UI thread.
            confirm.isEnabled = false
            progress.visibility = View.VISIBLE
            ApkDownloader.download(activity, bean.addressUrl, object : ApkDownloader.DownloadListener {
                override fun onProgress(progress: Int) {
                    activity.runOnUiThread { findViewById<ProgressBar>(R.id.mProgress).progress = progress }
                }

                override fun onSuccess(file: File) {
                    activity.runOnUiThread {
                        dismiss()
                        mListener()
                    }
                }

                override fun onError() {
                    activity.runOnUiThread {
                        confirm.isEnabled = true
                        context.showToast(context.getString(R.string.base_update_failed))
                    }
                }
            })
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener { dismiss() }
    }
}
