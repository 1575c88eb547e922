/*
 * Builds a list of eight map place categories, each with a label, a normal icon and a selected
 * icon.
 */
package com.pelbetro.duriantree.ui.assets.detail

import com.pelbetro.duriantree.R
import com.pelbetro.duriantree.bean.MyPoi

object PoiCategoryList : () -> MutableList<MyPoi> {
    override fun invoke(): MutableList<MyPoi> {
        // Each call returns a new ArrayList, so changes made by one caller never reach another;
        // the order of the adds fixes each category's index, so the subway entry sits at index 1.
        return ArrayList<MyPoi>().apply {
            add(MyPoi("公交", R.mipmap.ic_map_view_item_bus, R.mipmap.ic_map_view_item_bus_selected))
            add(MyPoi("地铁", R.mipmap.ic_map_view_item_subway, R.mipmap.ic_map_view_item_subway_selected))
            add(MyPoi("医院", R.mipmap.ic_map_view_item_hospital, R.mipmap.ic_map_view_item_hospital_selected))
            add(MyPoi("银行", R.mipmap.ic_map_view_item_bank, R.mipmap.ic_map_view_item_bank_selected))
            add(MyPoi("休闲娱乐", R.mipmap.ic_map_view_item_entertainment, R.mipmap.ic_map_view_item_entertainment_selected))
            add(MyPoi("购物", R.mipmap.ic_map_view_item_shopping, R.mipmap.ic_map_view_item_shopping_selected))
            add(MyPoi("餐饮", R.mipmap.ic_map_view_item_eat_drink, R.mipmap.ic_map_view_item_eat_drink_selected))
            add(MyPoi("运动健身", R.mipmap.ic_map_view_item_sports, R.mipmap.ic_map_view_item_sports_selected))
        }
    }
}
