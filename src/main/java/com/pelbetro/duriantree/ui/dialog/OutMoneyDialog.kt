/*
 * Shows a bottom-anchored confirmation dialog for an amount and a number string given at
 * construction. The amount is formatted once, and that formatted text feeds both the numeric
 * display and its written-out Chinese form. mConfirm runs the callback and closes the dialog,
 * while mCancel only closes it.
 */
package com.pelbetro.duriantree.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.utils.ChineseAmountUtils
import com.pelbetro.duriantree.utils.MoneyFormatter

class OutMoneyDialog(context: Context, private val money: String,private val no:String, var mListener: () -> Unit)  :Dialog(context, R.style.dialog) {
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_out_money)
        val window = this.window
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()//设置宽度
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            window.attributes = lp
        }


        // Formatting first means the numeric field and the Chinese wording both come from this one
        // formatted value rather than from the raw input.
        val formattedMoney = MoneyFormatter.format(money)

        findViewById<TextView>(R.id.mOutMoney).text = formattedMoney
        // 人民币 names the currency ahead of the amount written out in words.
        findViewById<TextView>(R.id.mMoneyInfo).text ="人民币"+ ChineseAmountUtils.toChineseAmount(formattedMoney)
        findViewById<TextView>(R.id.mNo).text = no

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
             mListener.invoke()
            dismiss()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener {
            dismiss()
        }
    }
}
