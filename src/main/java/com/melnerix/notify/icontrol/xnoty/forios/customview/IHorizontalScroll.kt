package com.melnerix.notify.icontrol.xnoty.forios.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Landscape twin of INested: the control panel's horizontal scroll, which stops scrolling while a
 * seek bar inside it is dragged.
 */
class IHorizontalScroll : HorizontalScrollView {
    var disable = false

    /**
     * true stops this view from intercepting and scrolling, leaving the touches to its children.
     */
    fun setScroll(disable: Boolean) {
        this.disable = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (disable) return false
        else return super.onInterceptTouchEvent(ev)
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
