/*
 * Shows the user's messages as a paged list fed by UserViewModel: initView asks for page one and
 * wires paging, refresh and taps, and observeData merges each returned page into mListData.
 * curPage and canLoadMore are the shared state, since a full page advances the page and reopens
 * loading while a short one ends it. More pages come from a footer tap or a scroll that stops on
 * the last row.
 */
package com.pelbetro.duriantree.ui.home.assets

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.MessageBean
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseFragment
import com.pelbetro.duriantree.ui.home.adapter.MessageAdapter
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel

class MessageFragment : BaseFragment() {

    /**
     * Next page to request; refresh resets it to 1, and it moves on only after a full page
     * arrives.
     */
    private var curPage = 1
    /**
     * True only between a full page arriving and the next request from scrolling or the footer.
     */
    private var canLoadMore = false
    private var mListData: MutableList<MessageBean> = mutableListOf()
    private val mAdapter: MessageAdapter by lazy { MessageAdapter(mListData) }


    companion object {
        private const val PAGE_SIZE = 10

        fun create(): MessageFragment = MessageFragment()
    }

    /**
     * The result comes back through messageListData in observeData.
     */
    private fun loadMessages() {
        createViewModel(UserViewModel::class.java).loadMessageList(
            null,
            curPage,
            PAGE_SIZE
        )
    }


    private fun markMessageRead(msgId: Int) {
        createViewModel(UserViewModel::class.java).readMessage(
            msgId
        )
    }


    override fun initView() {
        createViewModel(UserViewModel::class.java).loadMessageList(
            null,
            curPage,
            PAGE_SIZE
        )
        val recyclerView: RecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)


        // Only type 0 messages react to a tap: the row is marked read locally, the asset detail
        // opens, and readMessage is called; readMessageData then redraws the row.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mListData[position].msgType == 0) {

                mListData[position].msgStatus = 1

                AssetsDetailActivity.start(
                    mActivity,
                    mListData[position].assetsId.toString(),
                    0,
                    mListData[position].assetsType
                )
                markMessageRead(mListData[position].id)
            }

        }
        val loadMoreModule = mAdapter.loadMoreModule
        loadMoreModule.setOnLoadMoreListener {
            // a tap on the footer while a page is pending asks for it no second time
            if (canLoadMore) {
                canLoadMore = false
                loadMessages()
            }
        }
        // With auto loading off, the footer asks for more only on a tap, and the scroll listener
        // below covers reaching the end.
        loadMoreModule.isAutoLoadMore = false

        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.layout_empty_no_assets)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollingDown = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast requires the list's layout manager to be a LinearLayoutManager.
                val mLayoutManager =
                    requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager as LinearLayoutManager
                val lastCompletelyVisibleItemPosition: Int =
                    mLayoutManager.findLastCompletelyVisibleItemPosition()
                val itemCount: Int = mLayoutManager.getItemCount()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads only once scrolling settles with the last row fully visible, for
                    // example position 9 of 10 items.
                    if (lastCompletelyVisibleItemPosition == itemCount - 1 && canLoadMore) {
                        //加载更多数据; cleared until the page arrives, so a second stop at the bottom asks for no page twice
                        canLoadMore = false
                        loadMessages()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollingDown = dy > 0
            }
        })
        val swipeRefresh =
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        swipeRefresh.setColorSchemeResources(R.color.green_018180)
        // 设置刷新事件监听器
        swipeRefresh.setOnRefreshListener {
            // Page and list are reset before loading, so the observer takes the curPage == 1 path
            // and rebuilds from page one.
            curPage = 1
            mListData.clear()

            mAdapter.notifyDataSetChanged()

            loadMessages()
        }
    }


    override fun observeData() {
        createViewModel(UserViewModel::class.java).messageListData.observe(this,
            Observer<DataWrapper<MessageBean>> { t ->
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing =
                    false

                run {
                    // Messages already in the list by equals are skipped, so a page fetched twice
                    // adds no duplicate rows.
                    for (message in t.list) {
                        if (!mListData.contains(message)) {
                            mListData.add(message)
                        }
                    }
                }

                if (curPage == 1) {
                    mAdapter.setList(mListData)

                } else {
                    mAdapter.notifyDataSetChanged()
                }

                // With 10 rows, curPage goes from 1 to 2 and loading opens again, while 7 rows end
                // paging; loadMoreEnd(false) keeps the end footer visible.
                if (t.list.size == PAGE_SIZE) {
                    curPage++
                    canLoadMore = true

                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                    canLoadMore = false
                }
            })


        // A true result redraws the list, so the locally set msgStatus hides the red marker.
        createViewModel(UserViewModel::class.java).readMessageData.observe(this, Observer<Boolean> { it ->
            if (it) {
                mAdapter.notifyDataSetChanged()
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_message
    }
}
