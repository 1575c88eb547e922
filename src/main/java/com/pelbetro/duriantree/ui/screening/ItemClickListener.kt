package com.pelbetro.duriantree.ui.screening

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Reads ref.element at click time, so it must hold an AreaAdapter by then.
 */
class ItemClickListener(private val ref: Ref.ObjectRef<*>) : g.f.a.d.a.b0.g_2 {
    override fun a(adapter: g.f.a.d.a.f_2<*, *>, view: View, position: Int) {
        (ref.element as AreaAdapter).selectItem(position)
    }
}
