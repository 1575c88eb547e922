/*
 * Binds each Bidding record into one row of a bidding-list layout: a cover image, name and total
 * amount, an auction-status badge with price and time, an order-status line, and a single
 * multi-purpose action button. convert runs for every row. It first calls bindOrderStatus, which
 * sets the order-status text, icon, action button, divider and countdown from orderStatus. It then
 * applies a branch keyed on auctionStatus, which overwrites some of the same views. Because views
 * are recycled, the last writer to a view wins, so the order of these calls decides what the row
 * shows.
 */
package com.pelbetro.duriantree.ui.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Bidding
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

/**
 * The caller owns the list passed in; the adapter reads a row's Bidding only when that row is
 * bound.
 */
class BiddingAdapter(mBiddingList: MutableList<Bidding>) :
    BaseQuickAdapter<Bidding, BaseViewHolder>(R.layout.activity_my_bidding_item, mBiddingList) {

    /**
     * The action button shows different labels depending on status, so the listener receives the
     * label text and must work out the action from it.
     */
    interface OnButtonClickListener {
        fun onButtonClick(text: String, position: Int)
    }

    /**
     * This must be set through setOnButtonClickListener before any row's button is tapped, because
     * an unset lateinit property throws when it is read.
     */
    private lateinit var mOnButtonClickListener: OnButtonClickListener

    /**
     * Sets every view it is given for the known codes 0 to 9. For any other code it only makes the
     * status text invisible, so the button, divider and countdown keep whatever state the recycled
     * row last had.
     */
    @SuppressLint("SetTextI18n")
    private fun bindOrderStatus(view: TextView, outMoney: TextView, dividerView: View,
                                orderTimeView: TextView, orderStatus: Int, balanceEndTime: Long) {

        // Codes 1 and 2 never change outMoney. That leaves the button in whatever state the caller
        // or an earlier bind left it, for example "立即出价" during bidding.
        when (orderStatus) {
            0 -> {  //保证金审核中
                view.visibility = View.VISIBLE
                view.text = "保证金审核中..."
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_reviewing)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.GONE
                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // Codes 1 and 2 produce identical output.
            1, 2 -> {   //报名成功
                view.visibility = View.VISIBLE
                view.text = "报名成功"
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_signup_success)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // This is the only code that shows the divider and the payment-deadline countdown;
            // every other known code hides both.
            3 -> {   //竞价成功
                view.visibility = View.VISIBLE
                view.text = "竞价成功"
                view.setTextColor(context.resources.getColor(R.color.green_018180))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_bidding_success)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.GONE
                dividerView.visibility = View.VISIBLE
                orderTimeView.visibility = View.VISIBLE
                // The remaining time is computed from balanceEndTime each time the row is bound,
                // so the text does not tick while the row stays on screen.
                orderTimeView.text = "离支付截止：${TimeUtils.formatRemaining(balanceEndTime)}"
            }
            4 ->{   //尾款审核中
                view.visibility = View.VISIBLE
                view.text = "尾款审核中..."
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_reviewing)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.GONE
                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            5 -> {   //交易成功
                view.visibility = View.VISIBLE
                view.text = "交易成功"
                view.setTextColor(context.resources.getColor(R.color.green_018180))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_bidding_success)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.GONE
                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // Codes 6, 7, 8 and 9 reuse the same failure icon but give the button different labels
            // and styles. Because the listener branches on the label, these strings act as the
            // action keys.
            6 -> {   //报名失败
                view.visibility = View.VISIBLE
                view.text = "报名失败"
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_signup_fail)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.VISIBLE
                outMoney.setTextColor(context.resources.getColor(R.color.red_E94D3F))
                outMoney.setBackgroundResource(R.drawable.bg_red_stroke_radius_15dp_e94d3f)
                outMoney.text = "重新报名"

                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // Visibility is set twice in this branch; the outcome is the same as setting it once.
            7 -> {   //竞价失败
                view.visibility = View.VISIBLE
                view.text = "竞价失败"
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_signup_fail)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.VISIBLE
                outMoney.text = "查看保证金"
                outMoney.setTextColor(context.resources.getColor(R.color.gray_525255))
                outMoney.visibility = View.VISIBLE
                outMoney.setBackgroundResource(R.drawable.bg_gray_stroke_radius_15dp_bebfc4)

                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // The button text colour set here stays in effect later, because the ended-auction
            // branch in convert does not set a colour for codes 7 and 8.
            8 -> {   //交易失败
                view.visibility = View.VISIBLE
                view.text = "交易失败"
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_signup_fail)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.text = "查看保证金"
                outMoney.setTextColor(context.resources.getColor(R.color.gray_525255))
                outMoney.visibility = View.VISIBLE
                outMoney.setBackgroundResource(R.drawable.bg_gray_stroke_radius_15dp_bebfc4)

                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            // This branch and the code 9 case in convert set the same label, background and white
            // text, so the button looks the same whichever runs last.
            9 -> {   //尾款审核失败
                view.visibility = View.VISIBLE
                view.text = "尾款审核失败"
                view.setTextColor(context.resources.getColor(R.color.gray_525255))
                val drawable = context.getDrawable(R.mipmap.ic_my_bidding_status_signup_fail)
                view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

                outMoney.visibility = View.VISIBLE
                outMoney.text = "重新支付"
                outMoney.setBackgroundResource(R.drawable.bg_gradient_15dp_e94d3f_f68473)
                outMoney.setTextColor(context.resources.getColor(R.color.white))

                dividerView.visibility = View.GONE
                orderTimeView.visibility = View.GONE
            }
            else -> {
                // Only the status text is hidden here, so 101 and 102 (bidding ahead or behind)
                // leave the bidding branch's button in place.
                view.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Any auctionStatus outside 0 to 5 skips the branch below. The badge, price and end time then
     * keep the values from the previous item bound to this holder.
     */
    override fun convert(holder: BaseViewHolder, item: Bidding) {
        // TextUtils.isEmpty covers both null and "" here, so only a non-empty banner is passed to
        // the image loader.
        if (!TextUtils.isEmpty(item.banner)) {
            item.banner.let {
                holder.getView<ImageView>(R.id.mCover).load(it) {
                    // The 6f value is passed through dip2px, and the result is used as the same
                    // radius for all four corners.
                    val radius = this@BiddingAdapter.context.dip2px(6f).toFloat()
                    transformations(RoundedCornersTransformation(radius, radius, radius, radius))
                    placeholder(R.mipmap.ic_placeholder_assets_item)
                    error(R.mipmap.ic_placeholder_assets_item)
                }
            }
        } else {
            // When there is no banner, a different placeholder is loaded, with the same corner
            // radius and no error fallback.
            holder.getView<ImageView>(R.id.mCover).load(R.mipmap.ic_placeholder_banner) {
                val radius = this@BiddingAdapter.context.dip2px(6f).toFloat()
                transformations(RoundedCornersTransformation(radius, radius, radius, radius))
            }
        }

        holder.setText(R.id.mName, item.productShortName)
            .setText(R.id.mTotalPrice, "债权总额：¥ " + MoneyFormatter.formatterMoney(item.loanClose))

        // A new listener replaces the old one on every bind, so a recycled button never keeps a
        // stale row's handler.
        holder.getView<TextView>(R.id.mOutMoney).setOnClickListener {
            // The position is read when the tap happens, not at bind time. It can be
            // RecyclerView.NO_POSITION (-1) if the holder is no longer bound to a position.
            mOnButtonClickListener.onButtonClick((it as TextView).text.toString(),holder.adapterPosition)
        }

        // This first call handles rows whose auctionStatus is 0 or 3 to 5, and any other value.
        // For statuses 1 and 2 the call is repeated after their own setup.
        bindOrderStatus(holder.getView<TextView>(R.id.mDesc), holder.getView<TextView>(R.id.mOutMoney), holder.getView<View>(R.id.v_divider),
            holder.getView<TextView>(R.id.mLastTime), item.orderStatus, item.balanceEndTime)


        // Each branch below overwrites views that bindOrderStatus just set, for example hiding the
        // button. Changing the order of these calls changes what the user sees.
        when (item.auctionStatus) {
            0 -> {                           //即将开始
                holder.setBackgroundResource(R.id.mTvStatus, R.drawable.bg_orange_radius_6_0_6_0_ff7c00)
                    .setText(R.id.mTvStatus, "即将开始")
                    .setText(R.id.tv_current_price, "起始价：")
                    .setText(R.id.mCurrentPrice, MoneyFormatter.formatterMoney(item.startingAmount))
                    .setGone(R.id.mStatus, true)
                    .setGone(R.id.mOutMoney, true)
                    .setText(R.id.mEndTime, "开始时间：${TimeUtils.formatTime(item.startingTime, "yyyy年M月dd日 HH:mm:ss")}")
            }
            // Status 1 renders the same as status 0, except that the order status is bound again
            // after the button is hidden. A later order code such as 6 therefore shows its button
            // again.
            1 -> {                           //即将开始
                holder.setBackgroundResource(R.id.mTvStatus, R.drawable.bg_orange_radius_6_0_6_0_ff7c00)
                    .setText(R.id.mTvStatus, "即将开始")
                    .setText(R.id.tv_current_price, "起始价：")
                    .setText(R.id.mCurrentPrice, MoneyFormatter.formatterMoney(item.startingAmount))
                    .setGone(R.id.mStatus, true)
                    .setGone(R.id.mOutMoney, true)
                    .setText(R.id.mEndTime, "开始时间：${TimeUtils.formatTime(item.startingTime, "yyyy年M月dd日 HH:mm:ss")}")

                // Running this after setGone(mOutMoney) lets order codes 6 to 9 restore the button
                // that this branch just hid.
                bindOrderStatus(holder.getView<TextView>(R.id.mDesc), holder.getView<TextView>(R.id.mOutMoney),
                    holder.getView<View>(R.id.v_divider), holder.getView<TextView>(R.id.mLastTime),
                    item.orderStatus, item.balanceEndTime
                )
            }
            // The button is first set to "立即出价" and the divider and countdown are hidden. The
            // bindOrderStatus call below may then replace the button for order codes 0 and 3 to 9.
            2 -> {                          //竞价中
                holder.setBackgroundResource(R.id.mTvStatus, R.drawable.bg_red_radius_6_0_6_0_e94d3f)
                    .setText(R.id.mTvStatus, "竞价中")
                    .setText(R.id.tv_current_price, "当前价：")
                    .setText(R.id.mCurrentPrice, MoneyFormatter.formatterMoney(item.currentMoney))
                    .setText(R.id.mEndTime, "预计结束时间：${TimeUtils.formatTime(item.endingTime, "yyyy年M月dd日 HH:mm:ss")}")
                    .setGone(R.id.v_divider, true)
                    .setGone(R.id.mLastTime, true)
                    .setGone(R.id.mOutMoney, false)
                    .setText(R.id.mOutMoney, "立即出价")
                    .setTextColorRes(R.id.mOutMoney, R.color.white)
                    .setBackgroundResource(R.id.mOutMoney, R.drawable.bg_gradient_15dp_e94d3f_f68473)

                //竞价状态
                when (item.orderStatus) {
                    // 101 and 102 fall into bindOrderStatus's else branch, which hides only the
                    // status text. The "立即出价" button therefore stays visible.
                    101 -> {
                        holder.setGone(R.id.mStatus, false)
                            .setText(R.id.mStatus, "已领先")
                            .setTextColorRes(R.id.mStatus, R.color.black_262C38)
                    }
                    102 -> {
                        holder.setGone(R.id.mStatus, false)
                            .setText(R.id.mStatus, "已落后")
                            .setTextColorRes(R.id.mStatus, R.color.red_E94D3F)
                    }
                    // mStatus is not changed here, so it keeps whatever visibility the recycled
                    // row had. The status text and icon set here are set again by bindOrderStatus
                    // below.
                    1, 2 -> {   //报名成功
                        holder.setText(R.id.mDesc, "报名成功")
                        holder.getView<TextView>(R.id.mDesc).setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.ic_my_bidding_status_signup_success),null,null,null)
                    }
                    else -> holder.setGone(R.id.mStatus, true)
                }

                // Because this runs last, order code 0 hides the "立即出价" button and code 3 shows
                // the countdown, even while the auction is still running.
                bindOrderStatus(holder.getView<TextView>(R.id.mDesc), holder.getView<TextView>(R.id.mOutMoney),
                    holder.getView<View>(R.id.v_divider), holder.getView<TextView>(R.id.mLastTime),
                    item.orderStatus, item.balanceEndTime
                )
            }
            // The first bindOrderStatus call has already run for these rows, so for order code 3
            // the divider and countdown it showed remain visible here.
            3, 4, 5 -> {
                holder.setBackgroundResource(R.id.mTvStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
                    .setText(R.id.mTvStatus, "已结束")
                    .setText(R.id.tv_current_price, "成交价：")
                    .setText(R.id.mCurrentPrice, MoneyFormatter.formatterMoney(item.maxMoney))
                    .setGone(R.id.mStatus, true)
                    .setGone(R.id.mDesc, false)
                    .setText(R.id.mEndTime, "结束时间：${TimeUtils.formatTime(item.endingTime, "yyyy年M月dd日 HH:mm:ss")}")

                //竞价状态
                when (item.orderStatus) {
                    // This replaces the "查看保证金"-style state for code 3. bindOrderStatus hides the
                    // button for code 3, and this branch shows it again as a pay-balance action.
                    3 -> {  //竞价成功
                        holder.setGone(R.id.mOutMoney, false)
                            .setText(R.id.mOutMoney, "支付尾款")
                            .setTextColorRes(R.id.mOutMoney, R.color.white)
                            .setBackgroundResource(R.id.mOutMoney, R.drawable.bg_gradient_15dp_e94d3f_f68473)
                    }
                    // No text colour is set here, so it keeps the grey that bindOrderStatus set
                    // for codes 7 and 8.
                    7, 8 -> {  //竞价失败, 交易失败
                        holder.setGone(R.id.mOutMoney, false)
                            .setText(R.id.mOutMoney, "查看保证金")
                            .setBackgroundResource(R.id.mOutMoney, R.drawable.bg_gray_stroke_radius_15dp_bebfc4)
                    }
                    // The result is identical to bindOrderStatus's code 9 branch. It is restated
                    // so the inner switch decides the button for every order code.
                    9 -> {  //尾款审核失败
                        holder.setGone(R.id.mOutMoney, false)
                            .setText(R.id.mOutMoney, "重新支付")
                            .setTextColorRes(R.id.mOutMoney, R.color.white)
                            .setBackgroundResource(R.id.mOutMoney, R.drawable.bg_gradient_15dp_e94d3f_f68473)

                    }
                    else -> holder.setGone(R.id.mOutMoney, true)
                }

                // The label set earlier in this branch is overwritten here. Status 4 shows "当前价：",
                // while statuses 3 and 5 keep "成交价：", even though the price shown is maxMoney in
                // all three cases.
                if (item.auctionStatus == 4){
                    holder.setText(R.id.tv_current_price,"当前价：")
                }else{
                    holder.setText(R.id.tv_current_price,"成交价：")
                }
            }

        }
    }

    /**
     * Only one listener is held; a second call replaces the first. The listener applies to all
     * rows, including those already bound, because each click reads the field when it happens.
     */
    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        mOnButtonClickListener = listener
    }
}
