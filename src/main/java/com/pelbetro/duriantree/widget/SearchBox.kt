package com.pelbetro.duriantree.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.pelbetro.duriantree.R

/**
 * The search entry of a list: an icon and a hint text ("android:hint", by default "搜索"), that
 * opens the search screen when tapped.
 */
class SearchBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_box, this, true)
        val hint = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).run {
            getText(0).also { recycle() }
        }
        if (hint != null) findViewById<TextView>(R.id.mSearchHint).text = hint
    }
}
