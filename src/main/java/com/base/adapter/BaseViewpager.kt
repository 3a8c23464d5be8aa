/*
 * Pages a fixed list of fragments through a state-saving pager adapter, with optional tab titles
 * taken from a parallel label list.
 */
package com.base.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

abstract class BaseViewpager(submanager: FragmentManager, var sublist: ArrayList<Fragment>, var sublabel: ArrayList<String> = ArrayList<String>()) : FragmentStatePagerAdapter(submanager) {

    override fun getCount(): Int {
        return sublist.size
    }

    /**
     * Titles show only when the label and fragment counts match; with 3 fragments and 2 labels
     * every page gets null.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return if (sublabel.size == sublist.size) sublabel[position] else null
    }

    override fun getItem(position: Int): Fragment {
        return sublist[position]
    }
}
