/*
 * Search fragments implement startSearch, and omitted conditions arrive as null.
 */
package com.pelbetro.duriantree.ui.base

abstract class BaseSearchFragment : BaseFragment() {
    abstract fun startSearch(key: String, conditions: HashMap<String, String>? = null)

    override fun onDestroyView() {
        super.onDestroyView();
    }
}
