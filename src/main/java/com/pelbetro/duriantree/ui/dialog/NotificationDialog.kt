/*
 * Shows a bottom-anchored, full-width dialog from the notification layout, which the user can
 * close with back or a touch outside it. Its single button, btnOpenNotification, only runs the
 * callback.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

class NotificationDialog(context: Context, var mListener: () -> Unit) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notfication_layout)
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
        val window = this.window
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()//设置宽度
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            window.attributes = lp
        }

        findViewById<Button>(R.id.btnOpenNotification).setOnClickListener {
            // No dismiss follows, so the dialog stays shown after the callback returns until it is
            // closed elsewhere or by the user.
            mListener.invoke()
        }

    }
}
