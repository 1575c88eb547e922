/*
 * Pays a bond (保证金) again. It loads the bond detail for the asset and order through HomeViewModel,
 * shows the asset name and amount, and sends the paying bank details and proof images to
 * commitBond. Image picking, the "add" placeholder and the nine-image limit all come from
 * BalancePayActivity's companion, so both screens treat the image list the same way. A successful
 * commit shows the message and closes the screen.
 */
package com.pelbetro.duriantree.ui.pay

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.adapter.ImageGridAdapter
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import com.pelbetro.duriantree.utils.MoneyFormatter
import kotlinx.android.synthetic.main.activity_pay_bond.*
import kotlinx.android.synthetic.main.include_pay_proof.*

/**
 * 重新报名：再次支付保证金，提交付款银行信息和付款凭证。
 */
class BondPayActivity : BaseActivity() {

    companion object {
        private const val ASSETS_ID = "assets_id"
        private const val ORDER_ID = "order_id"

        fun launch(activity: AppCompatActivity, assetsId: String, orderId: Int) {
            val intent = Intent(activity, BondPayActivity::class.java)
            intent.putExtra(ASSETS_ID, assetsId)
            intent.putExtra(ORDER_ID, orderId)
            activity.startActivity(intent)
        }
    }

    private val assetsId by lazy { intent.getStringExtra(ASSETS_ID) ?: "" }
    // Falls back to -1 when the extra is missing. It goes as a number to loadBondDetail and as
    // text, such as "-1", to commitBond.
    private val orderId by lazy { intent.getIntExtra(ORDER_ID, -1) }
    private val mImages = mutableListOf("add")
    private val mAdapter by lazy { ImageGridAdapter(mImages, BalancePayActivity.MAX_IMAGES) }

    override fun getLayoutId() = R.layout.activity_pay_bond

    override fun initViews() {
        mBack.setOnClickListener { finish() }
        mImageGrid.adapter = mAdapter
        mAdapter.setListener(object : ImageGridAdapter.OnAddClickListener {
            override fun onAddClick() {
                BalancePayActivity.pickImages(this@BondPayActivity, mImages, mAdapter)
            }
        })
        btnCommit.setOnClickListener {
            // The checks run in the same order as on the balance screen: bank fields first, then
            // at least one image.
            val images = BalancePayActivity.proofImages(mImages)
            when {
                edBankCardNumber.text.isBlank() || edPaymentBank.text.isBlank() || edBankOfDeposit.text.isBlank() -> showToast("请填写付款银行信息")
                images.isEmpty() -> showToast("请上传付款凭证")
                else -> createViewModel(HomeViewModel::class.java).commitBond(
                    assetsId, orderId.toString(), edBankCardNumber.text.toString().trim(),
                    edPaymentBank.text.toString().trim(), edBankOfDeposit.text.toString().trim(), images, loadingDialog
                )
            }
        }
    }

    override fun observeData() {
        with(createViewModel(HomeViewModel::class.java)) {
            bondDetailData.observe(this@BondPayActivity, Observer {
                mAssetsName.text = it.assetsName
                mBond.text = "保证金：¥ ${MoneyFormatter.formatAmount(it.bondAmount)}"
            })
            commitBondResult.observe(this@BondPayActivity, Observer {
                showToast(it ?: "")
                finish()
            })
            // Failures of both loadBondDetail and commitBond arrive here.
            errorMessage.observe(this@BondPayActivity, Observer { showToast(it ?: "") })
        }
    }

    override fun initData() {
        // Both ids go to loadBondDetail, unlike the balance screen, which sends only the order.
        createViewModel(HomeViewModel::class.java).loadBondDetail(assetsId, orderId, loadingDialog)
    }
}
