/*
 * Asks the user to confirm a signup submission in a full-width dialog docked at the screen bottom.
 * Confirm runs the caller's callback and then closes the dialog; close only dismisses it.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

class SubmitSignupDialog(context: Context, var mListener: () -> Unit) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_submit_signup)
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            attributes = lp
        }

        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            mListener()
            dismiss()
        }

        findViewById<Button>(R.id.btnClose).setOnClickListener { dismiss() }
    }
}
