package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.pelbetro.duriantree.R

/**
 * The spinner shown while a request runs. Requests show it before they start and dismiss it on
 * every outcome; Back does not close it.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
