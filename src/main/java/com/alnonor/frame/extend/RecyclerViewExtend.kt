/*
 * Extension functions that set up a RecyclerView's spacing decorations, layout manager, item
 * animator and nested scrolling, each returning the same view so calls can chain as in the
 * samples. The three decoration overloads all wrap a position-to-Rect function in
 * RectProviderItemDecoration.
 */
package com.alnonor.frame.extend

import android.graphics.Rect
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
 * 补充边距
 */
fun RecyclerView.addItemDecoration(left: Int = 0, top: Int = 0, right: Int, bottom: Int): RecyclerView {
    // A new Rect is built on every call and the position is ignored, so every item gets the same
    // four values.
    addItemDecoration(RectProviderItemDecoration {
        Rect(left, top, right, bottom)
    })
    return this
}

/*
 * 补充边距
 */
fun RecyclerView.addItemDecoration(rect: Rect): RecyclerView {
    addItemDecoration(RectProviderItemDecoration {
        // The same Rect object is returned for every position, so later edits to it affect all
        // items.
        rect
    })
    return this
}

/*
 * 补充边距
 */
fun RecyclerView.addItemDecoration(listener: (position: Int) -> Rect): RecyclerView {
    addItemDecoration(RectProviderItemDecoration(listener))
    return this
}

/*
 * 初始化GridLayoutManager
 */
fun RecyclerView.initGridLayoutManager(spanCount: Int = 1, spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null)
        : RecyclerView {
    val layoutManager = GridLayoutManager(context, spanCount)
    layoutManager.isSmoothScrollbarEnabled = true
    // Without a lookup, the manager keeps its default, where each item takes one span.
    spanSizeLookup?.run {
        layoutManager.spanSizeLookup = spanSizeLookup
    }
    this.layoutManager = layoutManager
    return this
}

/*
 * 初始化LinearLayoutManager
 * @sample m_recycler_view.initLinearLayoutManager().removeDefaultAnimator()
 */
fun RecyclerView.initLinearLayoutManager(orientation: Int = RecyclerView.VERTICAL)
        : RecyclerView {
    val layoutManager = MyLinearLayoutManager(context)
    layoutManager.orientation = orientation
    layoutManager.isSmoothScrollbarEnabled = true
    this.layoutManager = layoutManager
    return this
}

/*
 * 禁用默认动画
 * @sample m_recycler_view.initLinearLayoutManager().removeDefaultAnimator()
 */
fun RecyclerView.removeDefaultAnimator(): RecyclerView {
    itemAnimator = null
    return this
}

/**
 * 禁用嵌套滑动
 */
fun RecyclerView.disableNestedScrolling(): RecyclerView {
    isNestedScrollingEnabled = false
    return this
}
