package com.melnerix.notify.icontrol.xnoty.forios.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.base.helper.inflate
import com.melnerix.notify.icontrol.xnoty.forios.R

/**
 * The intro pages, one layout each; IntroduceActivity's Next moves from page 0 to page 1 and then
 * leaves.
 */
class IntroduceAdapter : PagerAdapter() {

    private val pages = intArrayOf(R.layout.page_introduce_1, R.layout.page_introduce_2)

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = container.inflate(pages[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as? View)
    }

    override fun getCount(): Int {
        return pages.size
    }
}
