/*
 * A NestedScrollView whose interception of touches meant for its children can be switched off
 * through disable.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.MotionEvent

import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog

class INested : NestedScrollView {
    var disable = false

    /**
     * Passing true sets disable, which stops interception.
     */
    fun setEnable(disable: Boolean) {
        UtilLog.log("INested setEnable $disable")
        this.disable = disable
    }

    /**
     * When disabled it returns false, so touches go on to the children. The super method still
     * runs once per event for the log, so its own drag tracking keeps being updated.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        UtilLog.log("onInterceptTouchEvent1: $disable")
        UtilLog.log("onInterceptTouchEvent2: ${super.onInterceptTouchEvent(ev)}")
        if (disable) return false
        else return super.onInterceptTouchEvent(ev)

    }

    /**
     * A null context fails here on !! with a NullPointerException.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)


}
