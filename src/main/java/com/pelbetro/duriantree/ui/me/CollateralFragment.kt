/*
 * Shows the user's followed collateral in a paged list that can be searched, refreshed and
 * unfollowed. Pages are requested through loadPage with curPage and searchKey. The followings
 * observer appends each result to mListData, the list the adapter holds, and judges from the page
 * size whether another page may follow. canLoadMore lets only one page be pending at a time. A
 * long press records clickedPosition before the context menu opens, and the unfollowCollateral
 * observer later removes the row at that position.
 */
package com.pelbetro.duriantree.ui.me

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.fragment_assets_collateral.*

/**
 * 抵押物收藏
 */
class CollateralFragment : BaseSearchFragment() {
    // Set only when a full page arrives and cleared before each page request, so a scroll stop or
    // footer tap in between fetches nothing.
    private var canLoadMore = false
    // Row of the last long press, or -1 before any; both the unfollow request and the removal
    // after it read this row.
    private var clickedPosition = -1
    // Next page to request, counted from 1; refresh and search reset it to 1, and only a full page
    // raises it.
    private var curPage = 1
    // the current search, kept for the pages and refreshes that follow it
    private var searchKey: String? = null
    // The adapter shows this same list, so changes here appear once the adapter is notified.
    private var mListData: MutableList<Following> = ArrayList()
    private val mAdapter: FollowingAdapter by lazy { FollowingAdapter(mListData) }

    companion object Factory {
        private const val PAGE_SIZE = 10
        private const val IS_LOAD_DATA = "is_load_data"
        /**
         * With load = false, nothing is fetched in initView. The first page comes from a search
         * or pull-to-refresh.
         */
        fun newInstance(load: Boolean = true) = CollateralFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_LOAD_DATA, load)
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_assets_collateral

    override fun initView() {
        // Null when no arguments were set, and the check below then loads nothing, the same as
        // load = false.
        val isLoad = arguments?.getBoolean(IS_LOAD_DATA, true)
        registerForContextMenu(mCollateralRecyclerView)
        mCollateralRecyclerView.adapter = mAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                AssetsDetailActivity.start(
                    mActivity,
                    mListData[position].assetsId.toString(),
                    mListData[position].projectType,
                    0
                )
            }
            // 加载更多设置
            loadMoreModule.run {
                // a tap on the footer while a page is pending asks for it no second time
                setOnLoadMoreListener {
                    if (canLoadMore) {
                        canLoadMore = false
                        loadPage(searchKey)
                    }
                }
                isAutoLoadMore = false // 滑动时自动加载更多
            }
            setOnItemLongClickListener { adapter, view, position ->
                clickedPosition = position
                // Returning false leaves the press unhandled, so the registered context menu still
                // opens.
                false
            }
        }
        // 空数据页面
        mAdapter.setEmptyView(R.layout.layout_empty_no_assets)
        mCollateralRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var scrollingDown = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollingDown = dy > 0
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager: LinearLayoutManager = mCollateralRecyclerView.layoutManager as LinearLayoutManager
                // Asks for the next page once scrolling stops with the adapter's last row fully in
                // view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                    if(canLoadMore) {
                        // cleared until the page arrives, so a second stop at the bottom asks for no page twice
                        canLoadMore = false
                        loadPage(searchKey)
                    }
                }
            }
        })

        swipeRefresh.setColorSchemeResources(R.color.green_018180)
        swipeRefresh.setOnRefreshListener {
            // Starts again from page 1 with the same search key. The rows are cleared first so the
            // result is set as a fresh list.
            curPage = 1
            mListData.clear()
            mAdapter.notifyDataSetChanged()
            loadPage(searchKey)
        }
        if(isLoad == true){
            loadPage(searchKey)
        }

    }

    override fun observeData() {
        with(createViewModel(UserViewModel::class.java)) {
            error.observe(this@CollateralFragment, Observer {
                showToast(it)
            })
        }
        with(createViewModel(UserViewModel::class.java)) {
            followings.observe(this@CollateralFragment, Observer {
                it.run {
                    swipeRefresh?.isRefreshing = false
                    for (i in it.list) {
                        // Skips entries the list already contains, so an entry that comes back
                        // again adds no second row.
                        if (!mListData.contains(i)) {
                            mListData.add(i)
                        }
                    }
                    // The adapter holds mListData itself, so later pages only need a notify. Page 1
                    // goes through setList, since setNewInstance ignores the list it already holds.
                    if (curPage == 1) {
                        mAdapter.setList(mListData)
                    } else {
                        mAdapter.notifyDataSetChanged()
                    }

                    // A full page means more may follow. A page of 10 moves curPage from 1 to 2
                    // and reopens loading, while 7 items end it with the footer's end state.
                    if (list.size == PAGE_SIZE) {
                        curPage++
                        canLoadMore = true
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        canLoadMore = false
                        mAdapter.loadMoreModule.loadMoreEnd()
                    }
                }

            })
        }
        with(createViewModel(AssetsViewModel::class.java)) {
            error.observe(this@CollateralFragment, Observer {
                showToast(it)
            })
            unFollowCollateral.observe(this@CollateralFragment, Observer {
                // With -1 no row was long-pressed, so nothing is removed.
                if (clickedPosition != -1) {
                    mListData.removeAt(clickedPosition)
                    if (mListData.size > 0) {
                        mAdapter.notifyItemRemoved(clickedPosition)
                    } else {
                        // The last removal takes a full refresh rather than an item removal, so
                        // the adapter can switch to its empty layout.
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    private fun loadPage(productName: String?) {
        with(createViewModel(UserViewModel::class.java)) {
            // The page comes from curPage at the moment of the call, so callers must set curPage
            // before calling.
            loadFollowing(0, curPage, PAGE_SIZE, productName)
        }
    }

    override fun startSearch(key: String, conditions: HashMap<String, String>?) {
        searchKey = key
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        curPage = 1
        // Turns the footer's loading off while the first page of the new search is pending.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        loadPage(key)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        activity?.menuInflater?.inflate(R.menu.menu_unfollow, menu)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.mUnFollow -> {
                // With no long-pressed row, the item is consumed and no unfollow is sent.
                if (clickedPosition == -1) return true
                with(createViewModel(AssetsViewModel::class.java)) {
                    unFollow(0, 0, mListData[clickedPosition].assetsId, loadingDialog)
                }
                true
            }
            else -> {
                super.onContextItemSelected(item)
            }
        }
    }
}
