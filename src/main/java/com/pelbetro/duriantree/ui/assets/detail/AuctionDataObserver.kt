/*
 * Rebuilds the auction part of the detail screen whenever new AuctionData arrives: the top price
 * row, the bid history list, the user's bid count, the bottom bid controls, the countdown and the
 * delay count. It writes the activity's views and shared lists directly. The bid input sends its
 * value changes through ValueChangeListener and the sign-up button through SignUpClickListener,
 * and both call back into the activity.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.AuctionData
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.widget.PlusMinusEditText
import kotlinx.android.synthetic.main.activity_assets_detail.*

class AuctionDataObserver(val activity: AssetsDetailActivity) : Observer<AuctionData> {
    override fun onChanged(data: AuctionData) {
        // The containers are cleared first so that repeated updates replace the old rows instead
        // of stacking them.
        activity.mTopPricesContainer.removeAllViews();
        val root = LayoutInflater.from(activity).inflate(
                R.layout.activity_assets_detail_top_price_current_total,
                activity.mTopPricesContainer, false
        )
        val curPrice = root.findViewById<TextView>(R.id.mCurPrice)
        curPrice.text = MoneyFormatter.format(data.maxMoney)
        val guidingPrice = root.findViewById<TextView>(R.id.mGuidingPrice)
        val detail = activity.currentDetail()
        guidingPrice.text = MoneyFormatter.format(detail?.loanClose)
        activity.mTopPricesContainer.addView(root)
        activity.mAllHistory.text = "全部 (" + data.auctionRecordCount + ")"

        activity.mLayoutBiddingHistory.visibility = View.VISIBLE
        // The list is refilled in place rather than replaced, and the adapter is notified
        // afterwards so it redraws from the new contents.
        activity.bidHistoryList().clear()
        activity.bidHistoryList().addAll(data.auctionRecordList)
        activity.bidHistoryAdapter().notifyDataSetChanged()

        activity.mOutMoney.text = Html.fromHtml("我已出价 <font color = '#018180'>" + data.outMoneyCount + "</font> 次")

        activity.mOutMoneyControllerContainer.removeAllViews()
        // The bid controls appear only when the detail has an order with a non-empty bid number;
        // otherwise the finished-sign-up layout is shown.
        if(activity.currentDetail()?.assetsOrderVo != null && !TextUtils.isEmpty(activity.currentDetail()?.assetsOrderVo?.bidNumber)) {
            val bottomControllers = LayoutInflater.from(activity).inflate(
                    R.layout.activity_assets_detail_bottom_outmoney,
                    activity.mOutMoneyControllerContainer, false
            )
            val text = bottomControllers.findViewById<PlusMinusEditText>(R.id.mOutMoney)
            val saved = activity.savedBidValue()
            // A saved bid is restored only if one exists, and only in that case is the initial
            // value set to the current highest bid.
            if(saved != null) {
                text.currentValue = saved
                if(data.maxMoney != null) {
                    text.initialValue = data.maxMoney!!
                }
            }
            text.setOnValueChangedListener(ValueChangeListener(this, data))

            val detail = activity.currentDetail()
            if(detail != null && detail.priceIncreaseRange != null) {
                text.increaseRange = detail.priceIncreaseRange!!
            }
            text.isInputEnabled = false
            // never start below the current highest bid
            if(MoneyFormatter.compare(text.currentValue, data.maxMoney) == -1) {
                // For example, a restored value of 1000 against a highest bid of 1200 compares as
                // -1 and is raised to 1200.
                text.currentValue = data.maxMoney
            }
            val mSignUp = bottomControllers.findViewById<TextView>(R.id.mSignUp)
            mSignUp.setOnClickListener(SignUpClickListener(text, this, data))

            activity.mOutMoneyControllerContainer.addView(bottomControllers)
        } else {
            activity.mOutMoneyControllerContainer.addView(LayoutInflater.from(activity).inflate(
                    R.layout.activity_assets_detail_bottom_signup_finished,
                    activity.mOutMoneyControllerContainer, false
            ))
        }

        // The ending time is copied into the detail before the countdown is bound, so the detail
        // already holds the newest time when the countdown views are bound.
        val latestDetail = activity.currentDetail()
        if(latestDetail != null) {
            latestDetail.endingTime = data.endingTime
        }
        val days = activity.mViewTimeCounting.findViewById<TextView>(R.id.mDay)
        val hours = activity.mViewTimeCounting.findViewById<TextView>(R.id.mHour)
        val minutes = activity.mViewTimeCounting.findViewById<TextView>(R.id.mMinute)
        val seconds = activity.mViewTimeCounting.findViewById<TextView>(R.id.mSecond)
        activity.bindCountdown(days, hours, minutes, seconds)


        val mDelayTimes = activity.findViewById<TextView>(R.id.mDelayTimes)
        // findViewById returns null when the layout has no such view, so the delay count is set
        // only if the view exists.
        if(mDelayTimes != null) {
            mDelayTimes.text = "${data.delayedCount}次延时"
        }
    }
}
