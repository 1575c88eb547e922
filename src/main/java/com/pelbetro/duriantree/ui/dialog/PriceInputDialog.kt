/*
 * Shows a bottom-anchored dialog where a price is typed into a PlusMinusEditText that starts at
 * "0.00" with a step of "1". Confirm passes the entered text to the callback and closes the
 * dialog, while cancel just closes it.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.widget.PlusMinusEditText

class PriceInputDialog  (context: Context, private val priceIncreaseRange: String, var mListener: (price: String) -> Unit) :
    Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_intent_out_money)

        val window = this.window
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()//设置宽度
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            window.attributes = lp
        }

        findViewById<PlusMinusEditText>(R.id.mOutMoney).increaseRange = "1"
        findViewById<PlusMinusEditText>(R.id.mOutMoney).currentValue = "0.00"
        findViewById<PlusMinusEditText>(R.id.mOutMoney).editText.requestFocus()
        // Focus is requested first, so the always-visible keyboard types into the edit field as
        // soon as the dialog appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
            // The check compares exact text, so an empty field or the literal "0.00" keeps the
            // dialog open and skips the callback, while a value like "0" or "0.0" passes.
            if (TextUtils.isEmpty(findViewById<PlusMinusEditText>(R.id.mOutMoney).currentValue) || "0.00" == findViewById<PlusMinusEditText>(R.id.mOutMoney).currentValue) {
                return@setOnClickListener
            }
            mListener.invoke(findViewById<PlusMinusEditText>(R.id.mOutMoney).currentValue)
            dismiss()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener {
            dismiss()
        }

    }
}
