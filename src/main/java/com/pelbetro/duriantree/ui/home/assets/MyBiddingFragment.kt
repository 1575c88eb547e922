package com.pelbetro.duriantree.ui.home.assets

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Bidding
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.ui.adapter.BiddingAdapter
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.pay.BalancePayActivity
import com.pelbetro.duriantree.ui.pay.BondDetailActivity
import com.pelbetro.duriantree.ui.pay.BondPayActivity
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import g.f.a.d.a.b0.g
import g.f.a.d.a.f
import kotlinx.android.synthetic.main.fragment_my_bidding.*

class MyBiddingFragment : BaseFragment() {

    // Null when the fragment has no arguments; 0 when arguments exist but lack the key.
    private val mBidPhase by lazy { arguments?.getInt(BID_PHASE, 0) }

    private val mBiddingList = mutableListOf<Bidding>()
    private val mAdapter by lazy { BiddingAdapter(mBiddingList) }

    companion object {

        const val BID_PHASE = "extra_bid_phase"

        /**
         * The phase goes into arguments, which the framework keeps when it recreates the fragment.
         */
        fun newInstance(bidPhase: Int): MyBiddingFragment {
            val fragment = MyBiddingFragment()
            val args = Bundle()
            args.putInt(BID_PHASE, bidPhase)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_bidding
    }

    override fun initView() {
        val rvBidding: RecyclerView = mRecyclerView

        mAdapter.setOnActionListener(object : BiddingAdapter.OnActionListener {
            override fun onAction(text: String, position: Int) {
                // Dispatch is by the label text passed to onAction, so each case string must match
                // that text exactly; any other text does nothing.
                when (text) {
                    "查看保证金" -> {
                        BondDetailActivity.launch(mActivity, mBiddingList[position].orderId)
                    }
                    "支付尾款" -> {
                        // Only status 9 adds the trailing 1, the same extra argument the re-pay
                        // branch passes; every other status uses the shorter launch.
                        if (mBiddingList[position].orderStatus == 9) {
                            BalancePayActivity.launch(mActivity,
                                mBiddingList[position].assetsId.toString(),
                                mBiddingList[position].orderId,
                                1)
                        } else {
                            BalancePayActivity.launch(mActivity,
                                mBiddingList[position].assetsId.toString(),
                                mBiddingList[position].orderId)
                        }
                    }
                    "重新支付" -> {
                        BalancePayActivity.launch(mActivity,
                            mBiddingList[position].assetsId.toString(),
                            mBiddingList[position].orderId,
                            1)
                    }
                    "重新报名" -> {
                        BondPayActivity.launch(mActivity, mBiddingList[position].assetsId.toString(), mBiddingList[position].orderId)
                    }
                    "立即出价" -> {
                        AssetsDetailActivity.launch(mActivity, mBiddingList[position].assetsId.toString(), 0, 3)
                    }
                }

            }
        })

        mAdapter.h(object : g {
            override fun a(quickAdapter: f<*, *>, itemView: View, position: Int) {
                // A row tap opens the same detail screen, with the same 0 and 3, as the bid-now
                // action.
                AssetsDetailActivity.launch(mActivity, mBiddingList[position].assetsId.toString(), 0, 3)
            }
        })


        rvBidding.adapter = mAdapter
        mAdapter.d1(R.layout.layout_empty_no_assets)
        // The list loads only when mBidPhase is non-null, so a fragment built without newInstance
        // never requests data.
        mBidPhase?.let { createViewModel(UserViewModel::class.java).loadBiddingList(it, loadingDialog) }
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).bidding.observe(this, object : Observer<DataWrapper<Bidding>> {
            override fun onChanged(t: DataWrapper<Bidding>) {
                // Results are appended, so each emission adds to the rows already held.
                mBiddingList.addAll(t.list)
                mAdapter.notifyDataSetChanged()
            }
        })

        createViewModel(UserViewModel::class.java).error.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {
                this@MyBiddingFragment.showToast(t)
            }
        })
    }
}
