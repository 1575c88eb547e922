/*
 * Lists the disposal records handed over by the caller under a title showing their count, with a
 * back button that closes the screen. start puts the list into the launch intent, and initViews
 * copies it into mList before the adapter is first used.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DisposalRecord
import com.pelbetro.duriantree.ui.base.BaseActivity

class AssetsDynamicActivity : BaseActivity() {
    companion object Launcher {
        private const val EXTRA_DYNAMIC_RECORDS = "extra_dynamic_records"

        fun start(activity: AppCompatActivity, dynamic: ArrayList<DisposalRecord>) {
            val intent = Intent(activity, AssetsDynamicActivity::class.java)
            // The key is private to this class, so callers must supply records through start.
            intent.putExtra(EXTRA_DYNAMIC_RECORDS, dynamic)
            activity.startActivity(intent)
        }
    }

    private val mList = mutableListOf<DisposalRecord>()

    /**
     * Lazy, so the adapter is only built on first access, in initViews, after mList has been
     * filled.
     */
    private val mAdapter by lazy { DynamicAdapter(mList, 0, false) }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        findViewById<ImageView>(R.id.mBack).setOnClickListener { finish() }
        // If the extra is missing, the list stays empty and the title keeps its layout text; with
        // 3 records, the title ends in "(3)".
        intent?.also { i ->
            i.getParcelableArrayListExtra<DisposalRecord>(EXTRA_DYNAMIC_RECORDS)?.let { list ->
                mList.addAll(list)
                findViewById<TextView>(R.id.mTitle).text = "资产动态(${list.size})"
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun getLayoutId(): Int = R.layout.activity_assets_dynamic

    override fun initData() {}
}
