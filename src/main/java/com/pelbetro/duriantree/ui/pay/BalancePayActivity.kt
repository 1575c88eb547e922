/*
 * Collects proof for a balance (尾款) payment. On start it loads the balance detail for orderId and
 * shows the payee account. The user then enters the paying bank details and picks up to nine
 * images, and btnCommit sends them to OrderViewModel.commitBalance. mImages starts as a single
 * "add" placeholder, which ImageGridAdapter uses as the add tile; pickImages inserts before the
 * last entry and proofImages drops the placeholder. BondPayActivity reuses the companion's
 * pickImages, proofImages and MAX_IMAGES.
 */
package com.pelbetro.duriantree.ui.pay

import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.alnonor.frame.extend.showToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.adapter.ImageGridAdapter
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.utils.MoneyFormatter
import com.pelbetro.duriantree.utils.PictureEngine
import com.pelbetro.duriantree.utils.TimeUtils
import kotlinx.android.synthetic.main.activity_pay_balance.*
import kotlinx.android.synthetic.main.include_pay_proof.*

/**
 * 支付尾款：收款账户、付款银行信息和付款凭证图片，提交给 commitBalance。
 * reCommitBalance is 1 when a rejected balance is paid again.
 */
class BalancePayActivity : BaseActivity() {

    companion object {
        private const val ASSETS_ID = "assets_id"
        private const val ORDER_ID = "order_id"
        private const val RE_COMMIT_BALANCE = "re_commit_balance"
        const val MAX_IMAGES = 9

        fun launch(activity: AppCompatActivity, assetsId: String, orderId: Int, reCommitBalance: Int = 0) {
            val intent = Intent(activity, BalancePayActivity::class.java)
            intent.putExtra(ASSETS_ID, assetsId)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(RE_COMMIT_BALANCE, reCommitBalance)
            activity.startActivity(intent)
        }

        /** Lets the user pick proof images and adds their paths before the trailing "add" tile. */
        fun pickImages(activity: AppCompatActivity, images: MutableList<String>, adapter: ImageGridAdapter) {
            // With n entries including the placeholder, n - 1 images are held, so MAX_IMAGES - n +
            // 1 more may be picked. For example, 3 images (n = 4) leave 9 - 4 + 1 = 6.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_IMAGES - images.size + 1)
                .imageEngine(PictureEngine.create())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // A null result adds nothing but still refreshes the grid.
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        result?.forEach {
                            // Each insert goes at size - 1, just ahead of the trailing "add"
                            // entry, so picks keep their order and the placeholder stays last.
                            // From Android Q, androidQToPath is used instead of path.
                            images.add(images.size - 1, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.androidQToPath else it.path)
                        }
                        adapter.notifyDataSetChanged()
                    }

                    // Cancelling leaves the list unchanged.
                    override fun onCancel() {
                    }
                })
        }

        /** One field per proof image: img1, img2, ... */
        fun proofImages(images: List<String>): Map<String, String> =
            images.filter { it != "add" }.mapIndexed { i, path -> "img${i + 1}" to path }.toMap()
    }

    // A missing extra becomes an empty id, and a missing orderId becomes -1.
    private val assetsId by lazy { intent.getStringExtra(ASSETS_ID) ?: "" }
    private val orderId by lazy { intent.getIntExtra(ORDER_ID, -1) }
    private val mImages = mutableListOf("add")
    private val mAdapter by lazy { ImageGridAdapter(mImages, MAX_IMAGES) }

    override fun getLayoutId() = R.layout.activity_pay_balance

    override fun initViews() {
        mBack.setOnClickListener { finish() }
        mImageGrid.adapter = mAdapter
        mAdapter.setListener(object : ImageGridAdapter.OnAddClickListener {
            override fun onAddClick() {
                pickImages(this@BalancePayActivity, mImages, mAdapter)
            }
        })
        btnCommit.setOnClickListener {
            // An empty map means only the placeholder is left, which blocks the commit below.
            val images = proofImages(mImages)
            when {
                // The bank fields are checked before the images. isBlank also rejects
                // whitespace-only input, and the values are trimmed when sent.
                edBankCardNumber.text.isBlank() || edPaymentBank.text.isBlank() || edBankOfDeposit.text.isBlank() -> showToast("请填写付款银行信息")
                images.isEmpty() -> showToast("请上传付款凭证")
                else -> createViewModel(OrderViewModel::class.java).commitBalance(
                    assetsId, orderId, intent.getIntExtra(RE_COMMIT_BALANCE, 0),
                    edBankCardNumber.text.toString().trim(), edPaymentBank.text.toString().trim(), edBankOfDeposit.text.toString().trim(),
                    images, loadingDialog
                )
            }
        }
    }

    override fun observeData() {
        with(createViewModel(OrderViewModel::class.java)) {
            // Fills the payee account the user must pay into, with the deadline formatted as
            // yyyy年M月dd日 HH:mm:ss.
            mBalanceDetail.observe(this@BalancePayActivity, Observer {
                mAssetsName.text = it.assetsName
                mBalance.text = "应付尾款：¥ ${MoneyFormatter.formatAmount(it.balance)}"
                mBalanceEndTime.text = "支付截止：${TimeUtils.formatTime(it.balanceEndTime, "yyyy年M月dd日 HH:mm:ss")}"
                mAccountName.text = "户名：${it.accountName}"
                mAccountNumber.text = "账号：${it.bankCardNumber}"
                mAccountBank.text = "开户行：${it.bankOfDeposit}"
            })
            // Any success message closes the screen.
            mCommitBalance.observe(this@BalancePayActivity, Observer {
                showToast(it ?: "")
                finish()
            })
            error.observe(this@BalancePayActivity, Observer { showToast(it ?: "") })
        }
    }

    override fun initData() {
        // Only orderId is sent for the detail; assetsId is used only when committing.
        createViewModel(OrderViewModel::class.java).getBalanceDetail(orderId, loadingDialog)
    }
}
