/*
 * Forwards each value the bid input reports, as the same String, to the activity through the
 * observer's activity reference.
 */
package com.pelbetro.duriantree.ui.assets.detail

import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.widget.PlusMinusEditText

class ValueChangeListener(private val observer : AuctionDataObserver, private val data: AuctionData) : PlusMinusEditText.OnValueChangedListener {
    override fun onValueChanged(currentValue: String) {
        observer.activity.onBidValueChanged(currentValue);
    }
}
