/*
 * Shows the deposit detail screen for one order, opened through launch with the order id as an
 * intent extra. initViews observes OrderViewModel's orderDetails and error LiveData, and initData
 * asks OrderViewModel to fetch that order. When the details arrive, showDetail fills the status
 * texts, cover image, amounts and deposit flow list. Scrolling fades the title bar from
 * transparent to opaque white over the first 44dp and switches the title, back icon and status bar
 * font to dark.
 */
package com.pelbetro.duriantree.ui.pay

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import com.alnonor.frame.extend.showToast
import com.alnonor.frame.extend.dip2px

import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.OrderDetail
import com.pelbetro.duriantree.bean.Serial
import com.pelbetro.duriantree.ui.adapter.SerialAdapter
import com.pelbetro.duriantree.ui.base.BaseDefaultActivity
import com.pelbetro.duriantree.utils.MoneyFormatter

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_bond_detail.*

import kotlin.properties.Delegates

/**
 * 保证金详情
 */
class BondDetailActivity : BaseDefaultActivity() {

  companion object {
    private const val ORDER_ID = "order_id"

    /**
     * Indexed directly by detail.bondStatus, so 0 shows the first entry and bondStatus must lie in
     * 0..5.
     */
    private val BOND_STATUS = arrayOf("审核中", "审核通过", "审核失败", "退款中", "退款成功", "违约扣除")

    /**
     * Indexed directly by detail.orderStatus, so orderStatus must lie in 0..9.
     */
    private val ORDER_STATUS = arrayOf(
        "支付保证金", "报名成功", "竞价中", "竞价成功", "支付尾款", "交易成功", "报名失败", "竞价失败", "交易失败", "尾款审核失败")

    fun launch(activity: AppCompatActivity, orderId: Int) {
      val intent = Intent(activity, BondDetailActivity::class.java)
      intent.putExtra(ORDER_ID, orderId)
      activity.startActivity(intent)
    }
  }

  override fun getLayoutId() = R.layout.activity_bond_detail

  /**
   * The notNull delegate throws IllegalStateException if id is read before initData assigns it.
   */
  private var id: Int by Delegates.notNull()
  private val mData = mutableListOf<Serial>()
  // 保证金流水列表
  private val mAdapter by lazy { SerialAdapter(mData) }

  override fun initViews() {
    createViewModel(OrderViewModel::class.java)
        .orderDetails
        .observe(this) { showDetail(it) }
    createViewModel(OrderViewModel::class.java)
        .error
        .observe(this) { showToast(it) }
  }

  override fun initData() {
    ImmersionBar.with(this)
        .transparentStatusBar()
        .titleBar(constraintLayout)
        .statusBarDarkFont(false)
        .init()
    // -1 is the default when the extra is absent, and then no fetch is made.
    id = intent.getIntExtra(ORDER_ID, -1)
    mBondFlow.adapter = mAdapter
    if (id != -1) {
      createViewModel(OrderViewModel::class.java).fetchOrderDetails(id, loadingDialog)
    }
    mBtnBack.setOnClickListener { finish() }
    // The fade distance in pixels, for example 132 at a density of 3.
    val scrollThreshold = dip2px(44F)
    mDetailScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
      if(0 == scrollY){
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .init()
        constraintLayout.setBackgroundResource(R.color.transparent)
        tv_title.setTextColor(activity.resources.getColor( R.color.white))
        mBtnBack.setImageResource(R.mipmap.ic_title_back_w)
      } else if(1<=scrollY&&scrollThreshold>scrollY){
        constraintLayout.post {
            val alpha = 255f * (scrollY.toFloat() / scrollThreshold)
          constraintLayout.setBackgroundColor(Color.argb(alpha.toInt(), 255, 255, 255))
        }
        tv_title.setTextColor(activity.resources.getColor( R.color.black_262C38))
        mBtnBack.setImageResource(R.mipmap.ic_back)
      }else{
        // From the threshold onward the bar is fully opaque white with dark status bar text.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        constraintLayout.setBackgroundColor(Color.argb(255, 255, 255, 255))
        tv_title.setTextColor(activity.resources.getColor( R.color.black_262C38))
        mBtnBack.setImageResource(R.mipmap.ic_back)
      }
    })
  }

  private fun showDetail(detail: OrderDetail) {
    // 保证金状态
    mStatus.text = BOND_STATUS[detail.bondStatus]
    mStatusDesc.text = detail.bondStatusDescribe
    // 标的封面
    val view = mCover
    view.scaleType = ImageView.ScaleType.CENTER_CROP
    val imageLoader = Coil.imageLoader(view.context)
    val requestBuilder = ImageRequest.Builder(view.context)
        .data(detail.assetsImg)
        .target(view)
    // Rounds all four corners of the cover by 4dp converted to pixels.
    val radius = dip2px(4F).toFloat()
    requestBuilder.transformations(RoundedCornersTransformation(radius, radius, radius, radius))
    imageLoader.enqueue(requestBuilder.build())
    // 标的名称
    mName.text = detail.assetsName
    // 保证金金额
    mBond.text = MoneyFormatter.formatter(detail.bondAmount)
    // 订单编号
    mOrderNo.text = detail.auctionNo
    // 订单交易状态
    mOrderStatus.text =
        ORDER_STATUS[detail.orderStatus]
    // 客户信息
    mCustomerName.text = detail.userName
    mCustomerPhone.text = detail.userPhone
    // 实付保证金
    mRealPayBond.text = MoneyFormatter.formatter(detail.bondAmount)
    // 保证金流水
    mData.addAll(detail.serialList)
    // mData is the list the adapter was built with, so this redraws the rows just added.
    mAdapter.notifyDataSetChanged()
  }
}
