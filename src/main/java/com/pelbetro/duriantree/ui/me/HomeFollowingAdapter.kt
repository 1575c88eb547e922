package com.pelbetro.duriantree.ui.me

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alnonor.frame.extend.dip2px
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.TimeUtils

import g.f.a.d.a.d0.e_2
import g.f.a.d.a.f_2

class HomeFollowingAdapter(data: MutableList<Following>) :
  f_2<Following, BaseViewHolder>(R.layout.fragment_home_item, data), e_2 {

  /**
   * Reading this before setTargetText has run throws UninitializedPropertyAccessException.
   */
  private lateinit var targetText: String

  override fun I(holder: BaseViewHolder, item: Following) {

    // With 12 onlookers and 3 followers, the line reads "12人围观 · 3人关注".
    holder.setText(R.id.mTitle, item.assetsReferred)
      .setText(R.id.mDesc, item.onlookersNumber.toString() +"人围观" + " · " + item.followCount.toString() + "人" + "关注")
      .setText(R.id.mDate, "招商日期" + " " + TimeUtils.formatTime(item.endTime))
      .setText(R.id.mPrice, MoneyFormatter.format(item.money).first)
      .setText(R.id.mUnit, MoneyFormatter.format(item.money).second)

    f.a.d(holder.getView<ImageView>(R.id.mIvLeft).context).b(
      f.u.h_2.a(holder.getView<ImageView>(R.id.mIvLeft).context)
      .i(item.assetsImg)
      .f0(
        f.w.d_2(
          R().dip2px(6F).toFloat(),
          R().dip2px(6F).toFloat(),
          R().dip2px(6F).toFloat(),
          R().dip2px(6F).toFloat()
        )
      )
      .E(R.mipmap.ic_placeholder_assets_item)
      .n(R.mipmap.ic_placeholder_assets_item)
      .a0(holder.getView<ImageView>(R.id.mIvLeft))
      .e()
    )

    // 抵押物状态
    when (item.state) {
      // Rows are reused, so every branch sets the badge visibility itself. Any state other than 0,
      // 1 or 2 hides the badge.
      0 -> holder.setGone(R.id.mStatus, false)
        .setText(R.id.mStatus, "未发布")
        .setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
      1 -> {
        holder.setGone(R.id.mStatus, false)
        // State 1 shows as ended in gray once endTime is before today, and otherwise as open in
        // red.
        if (TimeUtils.isBeforeToday(item.endTime)) {
          holder.setText(R.id.mStatus, "已结束")
            .setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
        } else {
          holder.setText(R.id.mStatus, "招商中")
            .setBackgroundResource(R.id.mStatus, R.drawable.bg_red_radius_6_0_6_0_e94d3f)
        }
      }
      2 -> holder.setGone(R.id.mStatus, false)
        .setText(R.id.mStatus, "已过期")
        .setBackgroundResource(R.id.mStatus, R.drawable.bg_gray_radius_6_0_6_0_91929c)
      else -> holder.setGone(R.id.mStatus, true)
    }
  }

  fun setTargetText(targetText: String) {
    this.targetText = targetText
  }
}
