/*
 * Confirms the bid input's value in a dialog, then places that bid through the activity.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.view.View
import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.ui.dialog.OutMoneyDialog
import com.pelbetro.duriantree.widget.PlusMinusEditText

class SignUpClickListener(private val text: PlusMinusEditText, private val observer: AuctionDataObserver, private val data: AuctionData) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The bid number is read from the activity's current detail at click time; if it is
        // missing, the click does nothing.
        val number = observer.activity.currentDetail()?.assetsOrderVo?.bidNumber ?: return
        OutMoneyDialog(observer.activity, text.currentValue, number) {
            observer.activity.placeBid(text.currentValue)
        }.show();
    }
}
