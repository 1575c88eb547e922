package com.pelbetro.duriantree.ui.screening

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Area

/**
 * The filter popup of a list page. Each Area of data is a group: its name is the title, its key
 * the condition it sets and its list the options, one chosen at a time (the first, "全部", by
 * default). 确定 hands the listener each group's key with the chosen option's id; 重置 hands it an
 * empty map, which the callers take as "clear the filters". The record of currentPage (0
 * guaranteeRecord, 1 forecRecord, 2 investRecord) marks what was chosen last time.
 */
class ScreeningPopup2(
    activity: Activity,
    private val data: MutableList<Area>,
    currentPage: Int,
    investRecord: HashMap<String, String>,
    forecRecord: HashMap<String, String>,
    guaranteeRecord: HashMap<String, String>,
    needPopBg: Boolean
) : PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_screening, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

    interface OnConfirmListener {
        fun onConfirm(conditions: HashMap<String, String>)
    }

    private var listener: OnConfirmListener? = null

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        val record = when (currentPage) {
            0 -> guaranteeRecord
            1 -> forecRecord
            else -> investRecord
        }
        val groups = contentView.findViewById<LinearLayout>(R.id.mGroups)
        for (group in data) {
            val options = group.list ?: continue
            val chosen = options.indexOfFirst { it.id == record[group.key] }
            options.forEachIndexed { index, area -> area.checked = index == maxOf(chosen, 0) }
            groups.addView(TextView(activity).apply {
                text = group.name
                setTextColor(activity.resources.getColor(R.color.black_262C38))
                setPadding(0, 24, 0, 12)
            })
            val optionAdapter = AreaAdapter(options)
            optionAdapter.setOnItemClickListener(ItemClickListener(optionAdapter))
            groups.addView(RecyclerView(activity).apply {
                layoutManager = GridLayoutManager(activity, 4)
                adapter = optionAdapter
            })
        }
        contentView.findViewById<View>(R.id.mReset).setOnClickListener {
            listener?.onConfirm(HashMap())
            dismiss()
        }
        contentView.findViewById<View>(R.id.mConfirm).setOnClickListener {
            val conditions = HashMap<String, String>()
            for (group in data) {
                val chosen = group.list?.firstOrNull { it.checked } ?: continue
                conditions[group.key ?: continue] = chosen.id
            }
            listener?.onConfirm(conditions)
            dismiss()
        }
        // Below the panel: a dimmed area when the page asks for it, and a tap there closes the popup.
        contentView.findViewById<View>(R.id.mMask).run {
            if (!needPopBg) setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { dismiss() }
        }
    }
}
