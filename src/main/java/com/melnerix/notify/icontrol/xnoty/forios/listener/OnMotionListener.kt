package com.melnerix.notify.icontrol.xnoty.forios.listener

import android.view.MotionEvent

/**
 * Panel gesture callbacks from MyGestureDetector. Every member has an empty default, so an
 * implementer overrides only what it uses.
 */
interface OnMotionListener {
    fun onDown(e: MotionEvent) {}

    fun onSingleTab() {}

    fun onDoubleTab() {}

    fun onSwipeLeft() {}

    fun onSwipeRight() {}

    fun onSwipeTop() {}

    fun onSwipeBottom() {}

    /**
     * value is the dragged panel's y: 0 = fully shown, minus the screen height = hidden.
     */
    fun onScroll(value: Float) {}
}
