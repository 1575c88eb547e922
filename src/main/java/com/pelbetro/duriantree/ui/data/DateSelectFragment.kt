/*
 * Fragment that only supplies the date-selection layout through BaseFragment's getLayoutId hook;
 * its view and listener setup hooks do nothing.
 */
package com.pelbetro.duriantree.ui.data

import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseFragment

class DateSelectFragment : BaseFragment() {

    companion object {
        fun create(): DateSelectFragment = DateSelectFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_date_select
    }

    override fun initView() {

    }

    override fun initListener() {
    }
}
