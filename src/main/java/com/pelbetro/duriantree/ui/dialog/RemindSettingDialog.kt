/*
 * Shows a bottom-anchored, full-screen-width dialog with two buttons from the remind-setting
 * layout. mConfirm runs the callback and then closes the dialog, so the callback runs while the
 * dialog is still showing. mCancel closes it without calling the callback.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

class RemindSettingDialog(context: Context, var mListener: () -> Unit) :Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_assets_detail_set_remind)
        val window = this.window
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()//设置宽度
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            // Writing the attributes back is what applies the width set above, and the animation
            // style governs how the dialog enters and leaves.
            window.attributes = lp
        }

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
            mListener.invoke()
            dismiss()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener {
            dismiss()
        }
    }
}
