package com.pelbetro.duriantree.ui.home.collateral

import android.os.Bundle

/**
 * The 抵押资产 page of AssetsRecommendActivity: the recommended assets list of CollateralFragment
 * for product type "14" (担保资产 is "13").
 */
class RecommendListFragment : CollateralFragment() {
    init {
        setProductType("14")
    }

    companion object {
        fun newInstance() = RecommendListFragment().apply { arguments = Bundle() }
    }
}
