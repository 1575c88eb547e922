/*
 * Shows the user's followed assets as a paged list with pull-to-refresh, search and unfollow on
 * long press. Pages are requested from UserViewModel, and the followings observer appends each
 * result, advances curPage and sets canLoadMore. That flag is shared by the footer tap and the
 * scroll-to-bottom listener, so each page is asked for only once. A long press stores the row in
 * position, the context menu sends the unfollow through AssetsViewModel, and its unFollowInvest
 * observer removes that same row.
 */
package com.pelbetro.duriantree.ui.me

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_assets_investment.*

/**
 * 关注的资产列表：分页加载、下拉刷新、搜索，长按可取消关注
 */
class AssetsInvestmentFragment : BaseSearchFragment() {

    private var mListData: MutableList<Following> = mutableListOf()
    private val mAdapter: HomeFollowingAdapter by lazy { HomeFollowingAdapter(mListData) }
    // Set true only when a full page arrives, and cleared as soon as a request goes out.
    private var canLoadMore = false
    // The page the next request asks for; it starts at 1 and rises by one after each full page.
    private var curPage = 1
    // the current search, kept for the pages and refreshes that follow it
    private var searchKey: String? = null
    // Row picked by the last long press, or -1 when none; both the menu handler and the unfollow
    // observer index mListData with it.
    private var position = -1

    companion object {
        private const val PAGE_SIZE = 10
        private const val IS_LOAD_DATA = "is_load_data"
        /**
         * Passing false skips the first request in initView, so nothing loads until a refresh or a
         * search.
         */
        fun newInstance(load: Boolean = true): AssetsInvestmentFragment {
            val fragment = AssetsInvestmentFragment()
            val bundle = Bundle()
            bundle.putBoolean(IS_LOAD_DATA, load)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_assets_investment
    }

    private fun loadFollowing(assetsName: String?) {
        // Reads curPage when called, so callers set the page before they call it.
        createViewModel(UserViewModel::class.java).loadFollowing(2, curPage, PAGE_SIZE, assetsName)
    }

    override fun initView() {
        // With no arguments this is null, and the check further down then skips the first load.
        val isLoadData = arguments?.getBoolean(IS_LOAD_DATA, true)
        registerForContextMenu(mInvestmentRecyclerView)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
                AssetsDetailActivity.start(mActivity, mListData[position].assetsId.toString(), 0, 2)
            }
        })
        val loadMore = mAdapter.loadMoreModule
        loadMore.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // a tap on the footer while a page is pending asks for it no second time
                if (canLoadMore) {
                    canLoadMore = false
                    loadFollowing(searchKey)
                }
            }
        })
        // With auto load off, further pages come from a footer tap or from the scroll listener
        // below.
        loadMore.isAutoLoadMore = false
        mAdapter.setOnItemLongClickListener(object : OnItemLongClickListener {
            override fun onItemLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                // Returns false so the press is not consumed here.
                this@AssetsInvestmentFragment.position = position
                return false
            }
        })
        mInvestmentRecyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.layout_empty_no_assets)
        mInvestmentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var scrollingDown = false

            /**
             * onScrollStateChanged()是在滑动状态改变时调用，它上面有三个状态的回调，其对应的int值分别为
             * SCROLL_STATE_IDLE：默认状态，view滚动完成并处于静止状态
             * SCROLL_STATE_DRAGGING：手指触摸移动
             * SCROLL_STATE_SETLLING：手指离开屏幕，view进行惯性滑动的过程中，默认会调用这个状态
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = mInvestmentRecyclerView.layoutManager as LinearLayoutManager
                //判断是否滚动到底部，并且还有更多数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                    if (canLoadMore) {
                        // cleared until the page arrives, so a second stop at the bottom asks for no page twice
                        canLoadMore = false
                        loadFollowing(searchKey)
                    }
                }
            }

            //dx,dy表示x,y方向的滚动距离
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollingDown = dy > 0
            }
        })
        swipeRefresh.setColorSchemeResources(R.color.green_018180)
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resets the page and empties the list before the reload, so the reply is treated
                // as page 1.
                curPage = 1
                mListData.clear()
                mAdapter.notifyDataSetChanged()
                loadFollowing(searchKey)
            }
        })
        if (isLoadData == true) {
            loadFollowing(searchKey)
        }
    }

    override fun observeData() {
        createViewModel(UserViewModel::class.java).error.observe(this, Observer { message: String -> showToast(message) })
        createViewModel(UserViewModel::class.java).followings.observe(this, Observer { followingDataWrapper: DataWrapper<Following> ->
            if (swipeRefresh != null) {
                swipeRefresh.isRefreshing = false
            }
            run {
                // Adds only items that mListData does not already hold, judged by Following's
                // equals.
                for (following in followingDataWrapper.list) {
                    if (!mListData.contains(following)) {
                        mListData.add(following)
                    }
                }
                // Page 1 replaces the adapter's list, while later pages only signal that the data
                // changed.
                if (curPage == 1) {
                    mAdapter.setList(mListData)
                } else {
                    mAdapter.notifyDataSetChanged()
                }
            }
            // With PAGE_SIZE 10, a reply of 10 items moves curPage from 1 to 2 and keeps paging
            // open, but 7 items ends it. A last page of exactly 10 costs one extra request that
            // returns no items.
            if (followingDataWrapper.list.size == PAGE_SIZE) {
                curPage++
                canLoadMore = true
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                canLoadMore = false
                mAdapter.loadMoreModule.loadMoreEnd(false)
            }
        })
        createViewModel(AssetsViewModel::class.java).unFollowInvest.observe(this, Observer { msg: String ->
            if (position != -1) {
                mListData.removeAt(position)
                // Removing the last row triggers a full refresh instead of a single-item removal.
                if (mListData.size > 0) {
                    mAdapter.notifyItemRemoved(position)
                } else {
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun startSearch(key: String, conditions: HashMap<String, String>?) {
        searchKey = key
        // Drops the old results and starts again at page 1 for the new key. The key stays in
        // searchKey, so later pages and refreshes keep the filter.
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        curPage = 1
        mAdapter.loadMoreModule.isEnableLoadMore = false
        mAdapter.setTargetText(key)
        loadFollowing(key)
    }

    /**
     * 上下文菜单项的回调
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            3 -> {
                // Does nothing when no row was long-pressed, but still reports the item as
                // handled.
                if (position == -1) {
                    return true
                }
                // Unfollows the asset of the long-pressed row. The row itself goes only when
                // unFollowInvest reports back.
                createViewModel(AssetsViewModel::class.java).unFollow(0, 2, mListData[position].assetsId, loadingDialog)
                true
            }
            else -> super.onContextItemSelected(item)
        }
    }

    /**
     * 长按弹出的上下文菜单
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // Group 2, item id 3, order 1; the id 3 is what onContextItemSelected matches.
        menu.add(2, 3, 1, "取消关注")
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
