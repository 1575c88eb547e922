package com.alnonor.frame.extend

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives each item the offsets that [provider] returns for its adapter position.
 */
class RectProviderItemDecoration(private val provider: (position: Int) -> Rect) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(provider(parent.getChildAdapterPosition(view)))
    }
}

/**
 * A LinearLayoutManager that doesn't crash on the inconsistency RecyclerView reports when the data
 * changes during a layout pass.
 */
class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
