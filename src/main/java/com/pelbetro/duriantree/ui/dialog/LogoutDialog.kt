/*
 * Shows a bottom-anchored, full-screen-width dialog with two buttons, built from the dialog_logout
 * layout. The callback passed in runs only from the mCancel button, which then closes the dialog,
 * while mConfirm just closes it.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

class LogoutDialog(context: Context, var mListener: () -> Unit) : Dialog(context, R.style.dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_logout)
        val window = this.window
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()//设置宽度
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            // Writing the attributes back applies the width set above, so with bottom gravity the
            // dialog spans the screen's bottom edge.
            window.attributes = lp
        }

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
            dismiss()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener {
            mListener.invoke()
            dismiss()
        }
    }
}
