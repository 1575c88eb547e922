/*
 * Builds a paged list whose subclasses swap the adapter, the request and the result LiveData
 * through protected hooks. initView wires row clicks, load-more and pull-to-refresh, and loads
 * page 1 unless the load flag is off. Each reply from pages() appends unseen rows, advances
 * curPage unless it was the last page, and shows the total. startSearch resets the keyword,
 * filters, rows and page before requesting again, and pull-to-refresh reruns it with the current
 * keyword.
 */
package com.pelbetro.duriantree.ui.home.collateral.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.LiveData
import com.alnonor.frame.extend.showToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.DataWrapper
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.ui.assets.detail.AssetsDetailActivity
import com.pelbetro.duriantree.ui.base.BaseSearchFragment
import com.pelbetro.duriantree.ui.home.adapter.AssetsForeclosureAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel

/**
 * 法拍通: the foreclosure projects (projectType 1), PAGE_SIZE a page, more loaded at the end of
 * the list and pulled to refresh; a row opens the asset detail. Made with isLoadData false (the
 * search screen) it loads nothing until startSearch and shows the number found. GuaranteeListFragment is the
 * same list over other rows.
 */
open class ProjectListFragment : BaseSearchFragment() {
    companion object {
        private const val PAGE_SIZE = 10
        private const val IS_LOAD_DATA = "is_load_data"

        fun newInstance(isLoadData: Boolean = true) = ProjectListFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_LOAD_DATA, isLoadData) }
        }
    }

    /**
     * These stay null until startSearch sets them and are sent as they are with every page
     * request.
     */
    protected var assetsName: String? = null
    protected var conditions: HashMap<String, String>? = null
    /**
     * The page the next request asks for. It still equals the page just received when the observer
     * runs, so 1 there means a first page.
     */
    private var curPage = 1
    protected val listData: MutableList<HomeBean> = mutableListOf()
    /**
     * Lazy, so createAdapter, which subclasses override, runs on first use rather than while the
     * fragment is being constructed.
     */
    protected val mAdapter: BaseQuickAdapter<HomeBean, BaseViewHolder> by lazy { createAdapter() }

    /** The list AssetsDetailActivity is told a row came from. */
    protected open val listType = 1

    protected open fun createAdapter(): BaseQuickAdapter<HomeBean, BaseViewHolder> = AssetsForeclosureAdapter(listData)

    /**
     * The cast relies on createAdapter; a subclass that changes the adapter overrides this too.
     */
    protected open fun highlight(key: String) = (mAdapter as AssetsForeclosureAdapter).setTargetText(key)

    protected open fun load(viewModel: HomeViewModel, page: Int, size: Int) =
        viewModel.loadForeclosureList(1, conditions, page, size, assetsName, loadingDialog)

    protected open fun pages(viewModel: HomeViewModel): LiveData<DataWrapper<HomeBean>> = viewModel.foreclosureData

    override fun getLayoutId() = R.layout.fragment_assets_collateral

    override fun initView() {
        // A missing flag counts as true, so the list loads at once.
        val isLoadData = requireArguments().getBoolean(IS_LOAD_DATA, true)
        // The result count bar is shown only in search mode.
        requireView().findViewById<View>(R.id.searchresults_layout).visibility = if (isLoadData) View.GONE else View.VISIBLE
        mAdapter.setOnItemClickListener { _, _, position ->
            AssetsDetailActivity.start(mActivity, listData[position].id, listData[position].projectType, listType)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        requireView().findViewById<RecyclerView>(R.id.mCollateralRecyclerView).adapter = mAdapter
        mAdapter.setEmptyView(R.layout.layout_empty_no_assets)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).run {
            setColorSchemeResources(R.color.green_018180)
            // Refresh restarts from page 1 with the current keyword, or an empty one before any
            // search.
            setOnRefreshListener { startSearch(assetsName ?: "", conditions) }
        }
        // In search mode nothing loads until startSearch is called.
        if (isLoadData) loadData()
    }

    private fun loadData() {
        load(createViewModel(HomeViewModel::class.java), curPage, PAGE_SIZE)
    }

    override fun observeData() {
        createViewModel(HomeViewModel::class.java).errorMessage.observe(this) { showToast(it) }
        pages(createViewModel(HomeViewModel::class.java)).observe(this) { wrapper ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            // Appends only rows not already held, compared by equality. For example, rows [a, b]
            // and a reply [b, c] leave [a, b, c].
            wrapper.list.filterTo(listData) { it !in listData }
            // setNewInstance makes the adapter use listData itself, so later pages only need a
            // redraw.
            if (curPage == 1) mAdapter.setNewInstance(listData) else mAdapter.notifyDataSetChanged()
            if (wrapper.isLastPage) {
                // false keeps the end-of-list footer visible.
                mAdapter.loadMoreModule.loadMoreEnd(false)
            } else {
                // Advances only while more pages remain, so the next load-more asks for the
                // following page.
                curPage++
                mAdapter.loadMoreModule.loadMoreComplete()
            }
            // Shows the total match count from the reply.
            requireView().findViewById<TextView>(R.id.tvSearchResults).text = "${wrapper.total}"
        }
    }

    /** A new search starts again from page 1 with the keyword highlighted in the titles. */
    override fun startSearch(key: String, conditions: HashMap<String, String>?) {
        assetsName = key
        this.conditions = conditions
        // Old rows are cleared before the request so they do not show while the new search runs.
        listData.clear()
        mAdapter.notifyDataSetChanged()
        curPage = 1
        // Turns load-more back on for the new search.
        mAdapter.loadMoreModule.isEnableLoadMore = true
        // Sets the keyword before loading so the new rows are drawn with it highlighted.
        highlight(key)
        loadData()
    }
}
