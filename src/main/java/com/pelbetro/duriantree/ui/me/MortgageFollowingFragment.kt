/*
 * Shows the user's followed collateral items as a paged, searchable list with a long-press menu to
 * unfollow. initView wires the adapter and listeners and may load the first page. loadFollowings
 * asks UserViewModel for page curPage with searchKey, and the followings observer appends the
 * results and decides whether more pages exist. A long press records targetPosition, which both
 * the unfollow menu action and the unFollowMortgage observer rely on to find the row.
 */
package com.pelbetro.duriantree.ui.me

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Following
import com.pelbetro.duriantree.ui.assets.AssetsViewModel
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.user.viewmodel.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.fragment_assets_collateral.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 我的-我的关注-抵押物
 */
class MortgageFollowingFragment : BaseSearchFragment() {

  /**
   * lazy delays creation until initView, when mListData is already set; the adapter shares that
   * list, so code edits mListData and then notifies the adapter.
   */
  private val mAdapter by lazy { FollowingAdapter(mListData) }
  private var mListData: MutableList<Following> = ArrayList()
  /**
   * Next page to request; starts at 1 and moves forward only when a full page arrives.
   */
  private var curPage = 1
  // the current search, kept for the pages and refreshes that follow it
  private var searchKey: String? = null

  companion object {
    private const val PAGE_SIZE = 10
    private const val IS_LOAD_DATA = "is_load_data"

    /**
     * With false, initView skips the first load.
     */
    fun newInstance(load: Boolean = true): MortgageFollowingFragment {
      return MortgageFollowingFragment().apply {
        arguments = Bundle().apply {
          putBoolean(IS_LOAD_DATA, load)
        }
      }
    }
  }

  override fun getLayoutId() = R.layout.fragment_assets_collateral

  private var targetPosition = -1
  override fun initView() {
    val isLoadData = arguments?.getBoolean(IS_LOAD_DATA, true)
    // 上下文菜单
    registerForContextMenu(mCollateralRecyclerView)
    mCollateralRecyclerView.adapter = mAdapter.apply {
      // items点击--跳转详情
      this.setOnItemClickListener(object : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
          AssetsDetailActivity.start(mActivity, mListData[position].assetsId.toString(), mListData[position].projectType, 3)
        }
      })
      loadMoreModule.apply {
        setOnLoadMoreListener(object : OnLoadMoreListener {
          override fun onLoadMore() {
            loadFollowings(searchKey)
          }
        })
        isAutoLoadMore = false
      }
      // 避免上下文菜单中无法获取点击位置问题
      setOnItemLongClickListener(object : OnItemLongClickListener {
        override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
          // Returning false leaves the long press unconsumed, so the registered context menu still
          // opens.
          targetPosition = position
          return false
        }
      })
    }
    mAdapter.setEmptyView(R.layout.layout_empty_no_assets)
    // 下拉刷新
    swipeRefresh.setColorSchemeResources(R.color.green_018180);
    swipeRefresh.setOnRefreshListener (object:SwipeRefreshLayout.OnRefreshListener{
      override fun onRefresh() {
        swipeRefresh.setRefreshing(false)
      }
    });
    if (isLoadData == true) {
      loadFollowings(searchKey)
    }
  }

  override fun observeData() {
    createViewModel(UserViewModel::class.java).run {
      error.observe(this@MortgageFollowingFragment, Observer {
        showToast(it)
      })
    }
    createViewModel(UserViewModel::class.java).run {
      followings.observe(this@MortgageFollowingFragment, Observer {
        // A full page means more may follow: 10 items on page 1 set curPage to 2 for the next
        // load; 7 items end paging and show the end footer.
        if (it.list.size == PAGE_SIZE){
          curPage++
          mAdapter.loadMoreModule.loadMoreComplete()
        }else{
          mAdapter.loadMoreModule.loadMoreEnd(false)
        }
        for (following in it.list){
          // contains uses Following equality, so an item already listed is not added twice.
          if(!mListData.contains(following)){
            mListData.add(following)
          }
        }
        mAdapter.notifyDataSetChanged()
      })
    }
    createViewModel(AssetsViewModel::class.java).run {
      unFollowMortgage.observe(this@MortgageFollowingFragment, Observer {
        if (targetPosition != -1) {
          // When the removal empties the list, a full refresh lets the empty view set in initView
          // appear.
          mListData.removeAt(targetPosition)
          if (mListData.size > 0){
            mAdapter.notifyItemRemoved(targetPosition)
          }else{
            mAdapter.notifyDataSetChanged()
          }
        }
      })
    }
  }

  override fun startSearch(key: String, conditions: HashMap<String, String>?) {
    searchKey = key
    // A new search drops the current rows and restarts paging from page 1 before loading with the
    // new key.
    mListData.clear()
    mAdapter.notifyDataSetChanged()
    curPage = 1
    mAdapter.loadMoreModule.isEnableLoadMore = false
    loadFollowings(key)
  }

  override fun onContextItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      2 -> {
        // With no recorded long press there is no row to unfollow; the selection is still reported
        // as handled.
        if (targetPosition == -1) return true
        createViewModel(AssetsViewModel::class.java).run {
          unFollow(0, 3,mListData[targetPosition].assetsId, loadingDialog)
        }
        true
      }
      else -> super.onContextItemSelected(item)
    }
  }

  override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
    // Item id 2 is the id onContextItemSelected matches.
    menu.add(1, 2, 0, "取消关注")
    super.onCreateContextMenu(menu, v, menuInfo)
  }
  private fun loadFollowings(productName:String?){
    createViewModel(UserViewModel::class.java).run {
      loadFollowing(3,curPage,PAGE_SIZE,productName)
    }
  }
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
