/*
 * Shows a full-width dialog at the bottom of the screen that displays the given phone number in a
 * TextView. Confirm calls mListener and then dismisses, while Cancel only dismisses. The dialog
 * itself changes no data, so what confirming does is left entirely to the listener.
 */
package com.pelbetro.duriantree.ui.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R

class ModifyPhoneDialog(context: Context, var phone: String, var mListener: (() -> Unit)) :
	Dialog(context, R.style.dialog) {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_modify_phone)

		//Dialog显示在底部
		val lp = window!!.attributes
		lp.width = context.getScreenWidth()
		window?.let {
			it.setGravity(Gravity.BOTTOM);
			it.setWindowAnimations(R.style.Dialog_Animation_Push_Down); //弹出动画
			it.attributes = lp
		}
		findViewById<TextView>(R.id.phoneNumber).text = phone
		findViewById<Button>(R.id.btnConfirm).setOnClickListener {
			// The listener runs before dismiss, while the dialog is still showing.
			mListener()
			dismiss()
		}
		findViewById<Button>(R.id.btnCancel).setOnClickListener {
			dismiss()
		}
	}
}
