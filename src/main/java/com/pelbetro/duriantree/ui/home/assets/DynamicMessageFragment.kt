/*
 * Shows a paged list of messages, ten per page, requested through UserViewModel.loadMessageList
 * with type 0. initView asks for page 1 and sets up the adapter, clicks, load-more, scrolling and
 * pull-to-refresh. observeData adds each page that arrives and decides whether more pages may
 * follow. curPage and canLoadMore are shared by all of these: a load request clears canLoadMore,
 * and a full page moves curPage on and sets canLoadMore again.
 */
package com.pelbetro.duriantree.ui.home.assets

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

/**
 * 竞价提醒
 */
class DynamicMessageFragment : BaseFragment() {
    companion object {
        fun newInstance(): DynamicMessageFragment {
            return DynamicMessageFragment()
        }
    }

    private val PAGE_SIZE = 10
    /**
     * Stays false until a full page has arrived, so neither the footer nor the scroll listener
     * asks for more before the first page.
     */
    private var canLoadMore = false
    private var curPage = 1
    private var mListData = mutableListOf<MessageBean>()
    private val mAdapter: MessageAdapter by lazy {
        MessageAdapter(mListData)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_message
    }

    override fun initView() {
        // The first page is requested here, with curPage still 1.
        createViewModel(UserViewModel::class.java).loadMessageList(0, curPage, PAGE_SIZE)

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            mAdapter.apply {
                // Only messages with msgType 0 react to a tap.
                setOnItemClickListener { _, _, position ->
                    if (mListData[position].msgType == 0) {
                        // The message is marked read here before the server confirms it; the list
                        // is redrawn when readMessageData reports true.
                        mListData[position].msgStatus = 1
                        AssetsDetailActivity.start(
                            ctx = mActivity,
                            assetId = mListData[position].assetsId.toString(), //消息所属的资产id（标的id）
                            assetsType = mListData[position].assetsType,//消息所属的资产category
                            trade = 0
                        )
                        // The message id is used here, not the asset id passed to the detail
                        // screen.
                        markMessageRead(id = mListData[position].id) //消息id
                    }
                }
                loadMoreModule.apply {
                    setOnLoadMoreListener {
                        // a tap on the footer while a page is pending asks for it no second time
                        if (canLoadMore) {
                            canLoadMore = false
                            loadMessages()
                        }
                    }
                    // With auto-loading off, showing the footer does not load a page by itself;
                    // pages come only from the footer listener or the scroll listener below.
                    isAutoLoadMore = false
                }
                adapter = this
            }
            //加载占位图
            mAdapter.setEmptyView(R.layout.layout_empty_no_assets)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var isScrollingDown = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                    val layoutManager: LinearLayoutManager = recyclerView
                        .layoutManager as LinearLayoutManager
                    // Loads the next page only when scrolling has stopped and the last item is
                    // fully visible. The canLoadMore check stops a request after the last page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager
                            .getItemCount() - 1 && canLoadMore) {
                        // cleared until the page arrives, so a second stop at the bottom asks for no page twice
                        canLoadMore = false
                        loadMessages()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    isScrollingDown = dy > 0
                }
            })
        }


        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setColorSchemeResources(R.color.green_018180)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // A refresh skips the canLoadMore check and starts again from page 1 with an
                    // empty list.
                    curPage = 1
                    mListData.clear()
                    mAdapter.notifyDataSetChanged()
                    loadMessages()
                }

            })
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).messageListData.observe(this, object :
            Observer<DataWrapper<MessageBean>> {
            override fun onChanged(dataWrapper: DataWrapper<MessageBean>?) {
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
                // A message already in the list is skipped, so a page that arrives twice adds no
                // duplicates.
                for (item in dataWrapper!!.list) {
                    if (!mListData.contains(item)) {
                        mListData.add(item)
                    }
                }
                // curPage still names the page that just arrived. Page 1 replaces the adapter's
                // list, and later pages only redraw the rows that were added.
                if (curPage == 1) {
                    mAdapter.setList(mListData)
                } else {
                    mAdapter.notifyDataSetChanged()
                }
                // a full page means further pages may follow
                if (dataWrapper?.list!!.size == PAGE_SIZE) {
                    // For example, page 1 returns 10 items, so curPage becomes 2 and canLoadMore
                    // is true. If page 2 returns 4 items, canLoadMore stays false and the footer
                    // ends.
                    curPage++
                    canLoadMore = true
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    canLoadMore = false
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        })

        //接收提示消息已读返回数据
        createViewModel(UserViewModel::class.java).readMessageData.observe(this, object :
            Observer<Boolean> {
            override fun onChanged(isRead: Boolean?) {
                // A false result leaves the local msgStatus change in place but does not redraw
                // the list.
                if (isRead!!) {
                    mAdapter.notifyDataSetChanged()
                }
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadMessages() {
        createViewModel(UserViewModel::class.java).loadMessageList(0, curPage, PAGE_SIZE)
    }

    private fun markMessageRead(id: Int) {
        createViewModel(UserViewModel::class.java).readMessage(id)
    }
}
