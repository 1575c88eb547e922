/*
 * Lists the intention records sent by the caller, with their count in the title and a back button
 * that closes the screen. start stores the list in the launch intent, and initViews moves it into
 * mIntentions before the lazy adapter is bound to the RecyclerView.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Intention
import com.pelbetro.duriantree.ui.base.BaseActivity

class IntentionRecordActivity : BaseActivity() {
    companion object Launcher {
        private const val EXTRA_INTENTION_RECORDS = "extra_intention_records"

        fun start(activity: AppCompatActivity, intentions: ArrayList<Intention>) {
            val intent = Intent(activity, IntentionRecordActivity::class.java)
            // Written under the class's private key, which initViews reads back, so start is the
            // entry point for callers.
            intent.putExtra(EXTRA_INTENTION_RECORDS, intentions)
            activity.startActivity(intent)
        }
    }

    private val mIntentions = mutableListOf<Intention>()

    /**
     * Lazy, so the adapter is built when initViews binds it, after mIntentions has been filled.
     */
    private val mIntentionAdapter by lazy { IntentionAdapter(mIntentions) }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // An absent extra leaves mIntentions empty and the title as set in the layout; with 2
        // records, the title ends in "(2)".
        intent?.also { i ->
            i.getParcelableArrayListExtra<Intention>(EXTRA_INTENTION_RECORDS)?.let { list ->
                mIntentions.addAll(list)
                findViewById<TextView>(R.id.mTitle).text = "意向出价记录(${list.size})"
            }
        }

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mIntentionAdapter
        findViewById<ImageView>(R.id.mBack).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_intention_record

    override fun initData() {}
}
