/*
 * Shows a paged list of followed assets, with search, pull-to-refresh and unfollow from a
 * long-press menu. Each request goes through loadFollowingPage with the current page, the page
 * size and the search key. Results come back through the followings LiveData watched in
 * observeData, which merges them into mListData, the list the adapter shows. Paging runs through
 * curPage and canLoadMore: they advance only when a full page arrives. Search and refresh reset
 * them to page one. A long press stores the row in mPosition; the unfollow result later removes
 * that row.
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
import kotlinx.android.synthetic.main.fragment_assets_foreclosure.*
import java.util.HashMap

class FollowingFragment : BaseSearchFragment() {


  // 设置是否加载这个fragment
  companion object {
    // 当列表小于PAGE_SIZE时，认为是最后一页
    private const val PAGE_SIZE = 10

    private const val IS_LOAD_DATA = "is_load_data"
    /**
     * The flag goes into the arguments; initView reads it, defaulting to true, and skips the first
     * request when it is false.
     */
    fun newInstance(load: Boolean = true): FollowingFragment {
      val fragment = FollowingFragment()
      val args = Bundle()
      args.putBoolean(IS_LOAD_DATA, load)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * Set true only after a full page arrives; it gates the scroll-triggered request.
   */
  private var canLoadMore = false
  /**
   * Page number sent with the next request; it is reset to 1 by refresh and search and incremented
   * after each full page.
   */
  private var curPage = 1
  // the current search, kept for the pages and refreshes that follow it
  private var searchKey: String? = null
  /**
   * Adapter position of the last long-pressed row, or -1 when none is pending.
   */
  private var mPosition = -1

  /**
   * The adapter is built over this same list, so changes made here followed by a notify call
   * update the shown rows.
   */
  private var mListData = mutableListOf<Following>()
  private val mAdapter: AssetsForeclosureAdapter by lazy {
    AssetsForeclosureAdapter(mListData)
  }

  override fun getLayoutId(): Int = R.layout.fragment_assets_foreclosure



  private fun loadFollowingPage(assetsName: String?) {
    // Nothing is returned; the page arrives later through the followings observer.
    createViewModel(UserViewModel::class.java).loadFollowing(1, curPage, PAGE_SIZE, assetsName)
  }

  override fun initView() {
    val isLoadData = arguments?.getBoolean(IS_LOAD_DATA, true)
    registerForContextMenu(mForeclosureRecyclerView)
    mForeclosureRecyclerView.adapter = mAdapter.apply {
      setOnItemClickListener { _, _, position ->
        AssetsDetailActivity.start(
          mActivity,
          mListData[position].assetsId.toString(),
          1,
          1
        )
      }
      loadMoreModule.apply {
        setOnLoadMoreListener {
          loadFollowingPage(searchKey)
        }
        // The adapter's own load-more is left off, so paging is driven by the scroll listener
        // below.
        isEnableLoadMore = false
      }

      setOnItemLongClickListener { _, _, position ->
        mPosition = position
        // Returning false leaves the long press unconsumed, so the registered context menu still
        // opens.
        false
      }
    }
    mAdapter.setEmptyView(R.layout.layout_empty_no_assets)

    mForeclosureRecyclerView.apply {
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        var scrolledDown = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // 空闲状态
          mForeclosureRecyclerView.apply {
            val lm = layoutManager as LinearLayoutManager
            // For example, with 20 rows a request fires only when scrolling stops with row 19
            // fully visible and the last page was full.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1
              && canLoadMore
            ) {
              // cleared until the page arrives, so a second stop at the bottom asks for no page twice
              canLoadMore = false
              loadFollowingPage(searchKey)
            }
          }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          // 向下滚动
          scrolledDown = dy > 0
        }
      })
    }
    swipeRefresh.apply {
      setColorSchemeResources(R.color.green_018180)
      setOnRefreshListener {
        // 这里的下拉刷新只刷新列表数据
        curPage = 1
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        loadFollowingPage(searchKey)
      }
    }
    if (isLoadData == true) {
      loadFollowingPage(searchKey)
    }
  }

  override fun observeData() {
    createViewModel(UserViewModel::class.java).error
      .observe(this, Observer { errorMsg ->
        showToast(errorMsg)
      })

    createViewModel(UserViewModel::class.java).followings
      .observe(this, Observer { result ->
        if (swipeRefresh != null) {

          swipeRefresh
            .isRefreshing = false
        }
        // The contains check skips rows already present, so a repeated page adds no duplicates.
        result.list.forEach {
          if (!mListData.contains(it)) {
            mListData.add(it)
          }
        }

        // curPage is still unchanged here, so a first page replaces the adapter list while later
        // pages, already appended, only need a redraw.
        if (curPage == 1) {
          mAdapter.setList(mListData)
        } else {
          mAdapter.notifyDataSetChanged()
        }

        // With PAGE_SIZE 10, a reply of 10 rows moves to the next page and allows more. A reply of
        // 7 rows is taken as the last page.
        if (result.list.size == PAGE_SIZE) {
          curPage++
          mAdapter.loadMoreModule.loadMoreComplete()
          canLoadMore = true
        } else {
          mAdapter.loadMoreModule.loadMoreEnd(false)
          canLoadMore = false
        }
      })

    createViewModel(AssetsViewModel::class.java).error.observe(this, Observer { errorMsg ->
      showToast(errorMsg)
    })

    createViewModel(AssetsViewModel::class.java).unFollowForeClosure
      .observe(this, Observer {
        // After the removal mPosition returns to -1, so a repeated event removes no further row.
        if (mPosition != -1) {
          mListData.removeAt(mPosition)
          if (mListData.size > 0) {
            mAdapter.notifyItemRemoved(mPosition)
          } else {
            mAdapter.notifyDataSetChanged()
          }
          mPosition = -1
        }
      })
  }

  // 搜索
  override fun startSearch(key: String, conditions: HashMap<String, String>?) {
    // The key is kept for later pages and refreshes; the list and page are reset before the new
    // request.
    searchKey = key
    mListData.clear()
    mAdapter.notifyDataSetChanged()
    curPage = 1
    mAdapter.loadMoreModule.isEnableLoadMore = false
    mAdapter.setTargetText(key)
    loadFollowingPage(key)
  }

  override fun onContextItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Id 4 matches the item added in onCreateContextMenu; it returns false when no row was
      // long-pressed.
      4 -> { // 取消关注
        if (mPosition == -1) {
          false
        } else {
          createViewModel(AssetsViewModel::class.java).unFollow(
            0,
            1,
            mListData[mPosition].assetsId,
            loadingDialog
          )
          true
        }
      }
      else -> super.onContextItemSelected(item)
    }
  }

  override fun onCreateContextMenu(
    menu: ContextMenu,
    v: View,
    menuInfo: ContextMenu.ContextMenuInfo?
  ) {
    // Group 3, item id 4, order 2.
    menu.add(3, 4, 2, "取消关注")
    // menu.add() add()方法的四个参数，依次是：
    // 1、组别，如果不分组的话就写Menu.NONE,
    // 2、Id，这个很重要，Android根据这个Id来确定不同的菜单
    // 3、顺序，那个菜单现在在前面由这个参数的大小决定
    // 4、文本，菜单的显示文本
    super.onCreateContextMenu(menu, v, menuInfo)
  }
}
