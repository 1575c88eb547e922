/*
 * Opens a confirmation dialog for the value in the bid input and places that bid through the
 * activity once confirmed; if the detail has no bid number, the click does nothing.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.view.View
import com.pelbetro.duriantree.bean.AssetsDetail
import com.pelbetro.duriantree.ui.dialog.OutMoneyDialog
import com.pelbetro.duriantree.widget.PlusMinusEditText

class BidClickListener(private val text: PlusMinusEditText, private val activity: AssetsDetailActivity, private val detail: AssetsDetail) : View.OnClickListener {
    override fun onClick(v: View?) {
        OutMoneyDialog(activity, text.currentValue, detail.assetsOrderVo?.bidNumber ?: return) {
            activity.placeBid(text.currentValue)
        }.show();
    }
}
