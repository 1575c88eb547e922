package com.pelbetro.duriantree.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pelbetro.duriantree.widget.TabPagerAdapter

/**
 * The pages of a tabbed screen with their titles, in the same order; the pager shows
 * fragments[i] under titles[i].
 */
class AssetsPagerAdapter(fm: FragmentManager, fragments: List<Fragment>, vararg titles: String) :
    TabPagerAdapter(fm, titles, fragments)
