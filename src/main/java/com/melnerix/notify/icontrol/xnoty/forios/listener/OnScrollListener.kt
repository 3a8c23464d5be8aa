package com.melnerix.notify.icontrol.xnoty.forios.listener

import android.support.v4.widget.NestedScrollView

/**
 * Tells its callback which way a NestedScrollView moves: up when the content scrolls down
 * (scrollY grows), down when it scrolls back, and top when it reaches the start.
 */
class OnScrollListener(var callback: OnScrollCallback) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when {
            scrollY == 0 -> callback.onScrollTop()
            scrollY > oldScrollY -> callback.onScrollUp()
            scrollY < oldScrollY -> callback.onScrollDown()
        }
    }

    interface OnScrollCallback {
        fun onScrollUp() {}
        fun onScrollDown() {}
        fun onScrollTop() {}
    }
}
