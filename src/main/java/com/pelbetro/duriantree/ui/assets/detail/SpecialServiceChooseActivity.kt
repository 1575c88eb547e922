/*
 * Lets the user pick services from a list of Tank items handed in by the caller and submits the
 * checked ones for a project. A caller opens it for a result through Launcher.start. The tanks and
 * the project id are read lazily from the intent extras, and the adapter is built over the same
 * tanks. On confirm, the saved name and phone are read and sent with the checked tanks' ids to
 * HomeViewModel.applySpecialService. observeData closes the screen with RESULT_OK when a result
 * arrives, or shows a toast for an error.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.alnonor.frame.extend.showToast
import com.alnonor.frame.extend.sharedPreference
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Tank
import com.pelbetro.duriantree.ui.adapter.ServiceAdapter
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import java.util.ArrayList

class SpecialServiceChooseActivity : BaseActivity() {

    companion object Launcher {
        const val EXTRA_TANKS = "extra_tanks"
        const val EXTRA_PROJECT_ID = "extra_project_id"

        /**
         * The requestCode is handed to startActivityForResult, so the caller gets it back with
         * RESULT_OK once the request succeeds.
         */
        fun start(activity: AppCompatActivity, tanks: ArrayList<Tank>, projectId: String?, requestCode: Int) {
            val intent = Intent(activity, SpecialServiceChooseActivity::class.java)
            intent.putExtra(EXTRA_TANKS, tanks)
            intent.putExtra(EXTRA_PROJECT_ID, projectId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * This is null when the extra is missing, so mAdapter is null too and the list stays empty.
     */
    private val mTanks: ArrayList<Tank>? by lazy {
        intent.getParcelableArrayListExtra<Tank>(Launcher.EXTRA_TANKS)
    }
    private val projectId: String? by lazy {
        intent.getStringExtra(Launcher.EXTRA_PROJECT_ID)
    }
    private val mAdapter: ServiceAdapter? by lazy {
        // The adapter wraps this same list, so its row positions index straight into mTanks when
        // the ids are collected on confirm.
        mTanks?.run { ServiceAdapter(this) }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.mTitle).text = "请选择所需要的服务"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            mAdapter?.run {
                // Only checkbox taps reach the listener, which passes the tapped row's position to
                // checkItem; those positions are read back on confirm.
                addChildClickViewIds(R.id.mCheckBox)
                setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        if (view.id == R.id.mCheckBox) {
                            checkItem(position)
                        }
                    }
                })
            }
            adapter = mAdapter
        }
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // At least one service has to be selected before submitting
            mAdapter?.run {
                // A null result compares as null == 0, which is false, so it does not block
                // submission.
                if (getCheckedPositions()?.size == 0) {
                    showToast("请选择所需要的服务")
                    return@setOnClickListener
                }
            }
            var name: String? = null
            var phone: String? = null
            // Both values stay null if nothing was saved under these keys, and they are passed on
            // as they are.
            with(this.sharedPreference()) {
                name = get<String>(this@SpecialServiceChooseActivity, "sp_name")
            }
            with(this.sharedPreference()) {
                phone = get<String>(this@SpecialServiceChooseActivity, "sp_phone")
            }
            // For example, checked positions [0, 2] send mTanks[0].id and mTanks[2].id.
            with(createViewModel(HomeViewModel::class.java)) {
                // The caller must pass a non-null project id to start(). Without it, tapping
                // confirm throws here.
                // the server takes the services' ids, the adapter gives the checked rows
                applySpecialService(name, phone, projectId!!, mAdapter?.getCheckedPositions()?.map { mTanks!![it].id }, loadingDialog)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_service_choose
    }

    override fun observeData() {
        // The emitted string is ignored; any emission counts as success and closes the screen.
        createViewModel(HomeViewModel::class.java).applyServiceResult().observe(
            this@SpecialServiceChooseActivity,
            Observer<String> {
                setResult(Activity.RESULT_OK)
                finish()
            })
        // Errors only show a toast, so the screen stays open and confirm can be tapped again.
        createViewModel(HomeViewModel::class.java).errorMessage
            .observe(this@SpecialServiceChooseActivity, Observer<String> { showToast(it) })
    }
}
