package com.pelbetro.duriantree.ui

import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.ui.base.BaseActivity
import com.pelbetro.duriantree.ui.home.assets.AssetsFragment

/**
 * 资产分类：首页入口打开的资产页（带返回标题），停在 JUMP_TYPE 所指的页（0 资产推荐，1 法拍通，2 招商推介）
 */
class ClassificationActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_classification

    override fun initViews() {
        // A recreated activity gets its fragment back from the fragment manager.
        if (supportFragmentManager.findFragmentById(R.id.mFragmentContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mFragmentContainer, AssetsFragment.newInstance(intent.getIntExtra("JUMP_TYPE", 0), true))
                .commit()
        }
    }
}
