package com.pelbetro.duriantree.ui.screening

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.Area

/**
 * The area popup of a list page: provinces (data, "全中国" first), the cities of the chosen
 * province and the districts of the chosen city, one chosen in each column. 确定 hands the
 * listener "province", "city" and "area" with the chosen ids ("" where none is chosen); 重置 goes
 * back to "全中国" and hands that on. The record of currentPage (0 guaranteeRecord, 1 forecRecord,
 * 2 investRecord) marks what was chosen last time.
 */
class ScreeningAdressPopup(
    activity: Activity,
    data: MutableList<Area>,
    currentPage: Int,
    guaranteeRecord: HashMap<String, String>,
    forecRecord: HashMap<String, String>,
    investRecord: HashMap<String, String>,
    needPopBg: Boolean
) : PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_screening_address, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

    interface OnConfirmListener {
        fun onConfirm(conditions: HashMap<String, String>)
    }

    private var listener: OnConfirmListener? = null
    private val provinces = AreaAdapter(data)
    private val cities = AreaAdapter(mutableListOf())
    private val areas = AreaAdapter(mutableListOf())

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
        choose(provinces, maxOf(data.indexOfFirst { it.id == record["province"] }, 0), cities)
        choose(cities, cities.data.indexOfFirst { it.id == record["city"] }, areas)
        areas.selectItem(areas.data.indexOfFirst { it.id == record["area"] })

        provinces.setOnItemClickListener { _, _, position -> choose(provinces, position, cities) }
        cities.setOnItemClickListener { _, _, position -> choose(cities, position, areas) }
        areas.setOnItemClickListener(ItemClickListener(areas))
        contentView.findViewById<RecyclerView>(R.id.mProvince).adapter = provinces
        contentView.findViewById<RecyclerView>(R.id.mCity).adapter = cities
        contentView.findViewById<RecyclerView>(R.id.mArea).adapter = areas

        contentView.findViewById<View>(R.id.mReset).setOnClickListener {
            choose(provinces, 0, cities)
            confirm()
        }
        contentView.findViewById<View>(R.id.mConfirm).setOnClickListener { confirm() }
        contentView.findViewById<View>(R.id.mMask).run {
            if (!needPopBg) setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { dismiss() }
        }
    }

    /** Checks the item at position (none for -1) and shows its children, none chosen, in next. */
    private fun choose(adapter: AreaAdapter, position: Int, next: AreaAdapter) {
        adapter.selectItem(position)
        next.setList(adapter.data.getOrNull(position)?.list ?: emptyList())
        next.selectItem(-1)
        if (next === cities) areas.setList(emptyList())
    }

    private fun confirm() {
        val conditions = HashMap<String, String>()
        conditions["province"] = provinces.data.firstOrNull { it.checked }?.id ?: ""
        conditions["city"] = cities.data.firstOrNull { it.checked }?.id ?: ""
        conditions["area"] = areas.data.firstOrNull { it.checked }?.id ?: ""
        listener?.onConfirm(conditions)
        dismiss()
    }
}
