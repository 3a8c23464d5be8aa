/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page uses its view as its key,
 * so instantiateItem attaches the list's view and returns it, and destroyItem only detaches it,
 * keeping it for reuse.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ViewpagerAdapter(var list: ArrayList<View>) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(list[position])
        return list[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The cast yields null for anything that is not a View.
        container.removeView(view as? View)
    }

    override fun getCount(): Int {
        return list.size
    }
}
