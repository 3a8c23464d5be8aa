/*
 * Fills NotificationView's list with three pages and binds them to the viewpager through
 * ViewpagerAdapter, opening on the middle page. The order set in addData fixes the page indices: 0
 * is wdgView, 1 is ntfView and 2 is cmrView.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.support.v4.view.ViewPager
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.adapter.ViewpagerAdapter
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView

fun NotificationView.addData() {
    list.add(wdgView)
    list.add(ntfView)
    list.add(cmrView)
}

fun NotificationView.setupviewpager() {
    // addData appends without clearing, so each extra call adds another three pages.
    addData()
    val mViewpagerAdapter = ViewpagerAdapter(list)
    root.findViewById<ViewPager>(R.id.viewpager).adapter = mViewpagerAdapter
    // Index 1 is ntfView, so the pager opens with one page on either side.
    root.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
    root.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Only selecting index 2 (cmrView) is handled, and it calls startCamera each time that
            // page becomes selected.
            if (position == 2)
                cmrView.startCamera()
        }

    })
}
