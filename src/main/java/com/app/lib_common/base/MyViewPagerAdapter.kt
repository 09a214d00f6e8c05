/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles matched by position.
 */
package com.app.lib_common.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyViewPagerAdapter(
    fm: FragmentManager,
    private val titles: Array<String>?,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With null titles, no page shows a title; otherwise titles needs an entry for every
        // fragment index.
        return titles?.get(position)
    }
}
