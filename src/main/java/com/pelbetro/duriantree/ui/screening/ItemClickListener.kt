package com.pelbetro.duriantree.ui.screening

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

/**
 * Reads ref.element at click time, so it must hold an AreaAdapter by then.
 */
class ItemClickListener(private val ref: Ref.ObjectRef<*>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (ref.element as AreaAdapter).selectItem(position)
    }
}
