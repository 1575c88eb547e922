package com.pelbetro.duriantree.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

/**
 * The consent asked for on the first launch. Agreeing closes it and runs mListener; declining
 * closes [activity], so the app is not used without consent. Back and outside taps do nothing.
 */
class ConfirmDialog(context: Context, private val activity: Activity, var mListener: () -> Unit) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            attributes = lp
        }

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
            dismiss()
            mListener()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
