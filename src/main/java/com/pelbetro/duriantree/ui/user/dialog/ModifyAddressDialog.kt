/*
 * Shows a full-width dialog at the bottom of the screen where the user edits an address, with the
 * given address already filled in. Confirm rejects empty text with a toast. Otherwise it passes
 * the text to UserInfoActivity.updateAddress, calls mListener and closes. Cancel closes without
 * making either call.
 */
package com.pelbetro.duriantree.ui.user.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.alnonor.frame.extend.showToast
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.home.UserInfoActivity

class ModifyAddressDialog(
	context: Context,
	var address: String,
	var mListener: (() -> Unit)
) : Dialog(context, R.style.dialog) {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_modify_contactaddress)

		//Dialog显示在底部
		val lp = window!!.attributes
		lp.width = context.getScreenWidth()
		window?.let {
			it.setGravity(Gravity.BOTTOM);
			it.setWindowAnimations(R.style.Dialog_Animation_Push_Down); //弹出动画
			it.attributes = lp
		}
		findViewById<EditText>(R.id.edContansAddress).setText(address)
		findViewById<EditText>(R.id.edContansAddress).isFocusable = true
		findViewById<EditText>(R.id.edContansAddress).isFocusableInTouchMode = true
		// Focusing the field here, together with the always-visible soft input mode set below,
		// brings up the keyboard on the address field when the dialog opens.
		findViewById<EditText>(R.id.edContansAddress).requestFocus()
		window?.setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager
				.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED
		)
		findViewById<Button>(R.id.btnConfirm).setOnClickListener {
			// Only an exactly empty string is rejected, so text made only of spaces still reaches
			// updateAddress.
			if (findViewById<EditText>(R.id.edContansAddress).text.toString() == "") {
				context.showToast("请填写地址")
			} else {
				UserInfoActivity.updateAddress(findViewById<EditText>(R.id.edContansAddress).text.toString())
				// This runs after updateAddress has been given the new text. The listener gets no
				// arguments, and the address property keeps its old value.
				mListener()
				dismiss()
			}
		}
		findViewById<Button>(R.id.btnCancel).setOnClickListener {
			dismiss()
		}
	}
}
