/*
 * Shows a paged list of recommended assets in a RecyclerView, fetching pages through HomeViewModel
 * and appending each page as it arrives. The first load, pull-to-refresh and search all set or
 * reset the shared state (curPage, listData, productName, conditions) and then call loadData. The
 * recommendAssetsData observer merges the page, advances curPage and sets canLoadMore, which the
 * scroll listener checks before asking for the next page. Results reach the list only through the
 * observers registered in observeData, and errors are shown as toasts.
 */
package com.pelbetro.duriantree.ui.home.collateral

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alnonor.frame.extend.showToast
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.RecommendAssets
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.home.adapter.AuctionAssetAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel
import java.util.HashMap

open class CollateralFragment : BaseSearchFragment() {
    companion object {
        private const val PAGE_SIZE = 10
        private const val IS_LOAD_DATA = "is_load_data"

        /**
         * Passing false skips the first load and shows the search-results header instead, so the
         * list stays empty until startSearch is called.
         */
        fun newInstance(isLoadData: Boolean = true) = CollateralFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean(IS_LOAD_DATA, isLoadData)
            arguments = bundle
        }
    }

    private var productName: String? = null
    private var conditions: HashMap<String, String>? = null

    //是否还有下一页
    private var canLoadMore = false
    private var productType: String? = null

    private var listData: MutableList<RecommendAssets> = mutableListOf()
    /**
     * The adapter is built on listData itself, so clearing or adding to listData changes what it
     * shows once it is notified.
     */
    private val mAdapter: AuctionAssetAdapter by lazy {
        AuctionAssetAdapter(
            listData
        )
    }
    /**
     * One-based page number. It is advanced only by the observer after a page that is not the
     * last, and is reset to 1 by refresh and by search.
     */
    private var curPage = 1

    /**
     * Passed to loadRecommendAssets together with loadingDialog. It is false only for the single
     * load a pull-to-refresh starts, because loadData sets it back to true after every call.
     */
    private var isNeedLoading = true

    override fun initView() {
        // The `!!` throws if the fragment was created without an arguments bundle, for example not
        // through newInstance.
        val isLoadData = arguments!!.getBoolean(IS_LOAD_DATA, true)
        if (isLoadData) {
            requireView().findViewById<View>(R.id.searchresults_layout).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.searchresults_layout).visibility = View.VISIBLE
        }

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mCollateralRecyclerView).run {
            // The position indexes listData directly, since that list is the adapter's data.
            mAdapter.setOnItemClickListener { _, _, position -> AssetsDetailActivity.start(mActivity, listData[position].id.toString(), listData[position].projectType,0) }
            mAdapter.loadMoreModule.run {
                setOnLoadMoreListener { loadData(
                    productName,
                    conditions
                ) }
                // With auto load-more off, the scroll listener below is what requests the
                // following pages.
                isAutoLoadMore = false
            }
            setAdapter(mAdapter)
            mAdapter.setEmptyView(R.layout.layout_empty_no_assets)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var scrolledDown = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    val linearLayoutManager =
                        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mCollateralRecyclerView).layoutManager as LinearLayoutManager
                    // canLoadMore is true while more pages remain, so this loads the next page only
                    // when scrolling stops with the last item fully visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1 && canLoadMore) {
                        // cleared until the page arrives, so a second stop at the bottom asks for no page twice
                        canLoadMore = false
                        loadData(
                            productName,
                            conditions
                        )
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrolledDown = dy > 0
                }
            })

            //下拉刷新
            requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)
                .run {
                    setColorSchemeResources(R.color.green_018180)
                    setOnRefreshListener {
                        // Clearing before the request means the next result arrives with curPage
                        // 1, so the observer rebuilds the list from empty.
                        listData.clear()
                        mAdapter.notifyDataSetChanged()
                        curPage = 1
                        isNeedLoading = false
                        productName?.run { mAdapter.setTargetText(this) }
                        loadData(
                            productName,
                            conditions
                        )
                    }
                }

            // The first page is fetched here only when newInstance was given true.
            if (isLoadData) loadData(
                productName,
                conditions
            )
        }
    }

    private fun loadData(
        productName: String?,
        conditions: HashMap<String, String>?
    ) {
        // Sends the stored productType with the current curPage. curPage is not changed here; it
        // moves forward only when a page comes back.
        createViewModel(HomeViewModel::class.java).loadRecommendAssets(
            productType, productName, conditions, curPage, PAGE_SIZE, loadingDialog, isNeedLoading
        )
        isNeedLoading = true
    }

    override fun getLayoutId() = R.layout.fragment_assets_collateral

    override fun observeData() {
        createViewModel(HomeViewModel::class.java).errorMessage
            .observe(this, Observer<String> {
                showToast(it)
                // a failed refresh ends the pull too
                view?.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
            })

        createViewModel(HomeViewModel::class.java).recommendAssetsData
            .observe(this, Observer<DataWrapper<RecommendAssets>> { wrapper ->
                if (requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing) {
                    requireView().findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        false
                }

                // Skips items already in the list, using RecommendAssets equality, so a page
                // fetched twice adds no duplicate rows.
                for (item in wrapper.list) {
                    if (!listData.contains(item)) {
                        listData.add(item)
                    }
                }

                // On page 1 the list is handed to the adapter again. Later pages only notify it,
                // because listData is already its data.
                if (curPage == 1) mAdapter.setNewInstance(listData)
                else mAdapter.notifyDataSetChanged()

                // Example: page 1 comes back with isLastPage false, so canLoadMore becomes true
                // and curPage becomes 2, and the next stop at the bottom fetches page 2. If that
                // page is the last, loadMoreEnd runs and canLoadMore stays false, so no further
                // requests are made.
                if (!wrapper.isLastPage) {
                    canLoadMore = true
                    curPage++
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd(false)
                    canLoadMore = false
                }

                // Shows the server's total count, not the number of rows loaded.
                requireView().findViewById<TextView>(R.id.tvSearchResults).text =
                    "${wrapper.total}"
            })
    }

    /**
     * Stores the key and conditions so that later pages and refreshes reuse them. It then clears
     * the list and starts again from page 1, turning load-more back on.
     */
    override fun startSearch(key: String, conditions: HashMap<String, String>?) {
        productName = key
        this.conditions = conditions
        listData.clear()
        mAdapter.notifyDataSetChanged()
        curPage = 1
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.setTargetText(key)
        loadData(
            key,
            conditions
        )
    }

    /**
     * Takes effect only on the next loadData call; setting it triggers no reload by itself.
     */
    fun setProductType(productType: String?) {
        this.productType = productType
    }
}
