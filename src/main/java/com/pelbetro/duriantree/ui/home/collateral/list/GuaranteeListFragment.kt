/*
 * Reuses ProjectListFragment's paging, refresh and search. It overrides only the adapter, the
 * keyword highlight, the request and the LiveData it observes.
 */
package com.pelbetro.duriantree.ui.home.collateral.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbetro.duriantree.bean.HomeBean
import com.pelbetro.duriantree.ui.home.adapter.HomeListAdapter
import com.pelbetro.duriantree.ui.home.viewmodel.HomeViewModel

/**
 * 招商推介: the projects offered to investors (projectType 0), paged, refreshed and searched as
 * ProjectListFragment does for 法拍通; a row opens the asset detail.
 */
class GuaranteeListFragment : ProjectListFragment() {
    companion object {
        fun newInstance(isLoadData: Boolean = true) = GuaranteeListFragment().apply {
            // Takes the bundle built by the parent factory, so initView reads the load flag in the
            // same way.
            arguments = ProjectListFragment.newInstance(isLoadData).arguments
        }
    }

    /**
     * Tells the detail screen the row came from this list (2) rather than the foreclosure list
     * (1).
     */
    override val listType = 2

    override fun createAdapter(): BaseQuickAdapter<HomeBean, BaseViewHolder> = HomeListAdapter(listData)

    /**
     * The cast holds because createAdapter here returns a HomeListAdapter.
     */
    override fun highlight(key: String) = (mAdapter as HomeListAdapter).setTargetText(key)

    /**
     * Requests projectType 0 with the current filters and keyword, showing loadingDialog.
     */
    override fun load(viewModel: HomeViewModel, page: Int, size: Int) =
        viewModel.loadMortgageList(0, conditions, page, size, assetsName, loadingDialog)

    override fun pages(viewModel: HomeViewModel) = viewModel.mortgageData
}
