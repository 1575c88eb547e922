/*
 * Lists the auction records passed in by the caller under a title that carries their count. start
 * writes the list into the launch intent, and initViews reads it into mAuctionRecords, attaches
 * the adapter and wires the back button to finish.
 */
package com.pelbetro.duriantree.ui.assets.detail

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.AuctionRecord
import com.pelbetro.duriantree.ui.base.BaseActivity

class AuctionRecordActivity : BaseActivity() {
    companion object Launcher {
        private const val EXTRA_AUCTION_RECORDS = "extra_auction_records"

        fun start(activity: AppCompatActivity, auctionRecord: ArrayList<AuctionRecord>) {
            val intent = Intent(activity, AuctionRecordActivity::class.java)
            // The key is private to this class, so start is how callers hand records to this
            // screen.
            intent.putExtra(EXTRA_AUCTION_RECORDS, auctionRecord)
            activity.startActivity(intent)
        }
    }

    private val mAuctionRecords = mutableListOf<AuctionRecord>()

    /**
     * Created lazily on its first use in initViews, by which point mAuctionRecords already holds
     * the intent's records.
     */
    private val mAuctionRecordAdapter by lazy { AuctionRecordAdapter(mAuctionRecords, 0) }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // With no extra, nothing is added and the title keeps its layout text; with 5 records, the
        // title ends in "(5)".
        intent?.also { i ->
            i.getParcelableArrayListExtra<AuctionRecord>(EXTRA_AUCTION_RECORDS)?.let { list ->
                mAuctionRecords.addAll(list)
                findViewById<TextView>(R.id.mTitle).text = "竞价记录(${list.size})"
            }
        }


        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAuctionRecordAdapter

        findViewById<ImageView>(R.id.mBack).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int = R.layout.activity_auction_record

    override fun initData() {}
}
