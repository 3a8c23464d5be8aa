package com.melnerix.notify.icontrol.xnoty.forios.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.base.utils.getDisplay
import kotlin.math.abs

/**
 * Drags a shown target vertically with the finger, between minus the screen height (hidden) and 0
 * (shown), and reports each position through onScroll. Flings become onSwipeTop/Bottom/Left/Right.
 * A tap is reported but answers false, as does a plain lift, so the caller's own snap logic runs.
 */
class MyGestureDetector(var target: View, var listener: OnMotionListener) : GestureDetector.OnGestureListener {

    private var startY = 0f
    private var downRawY = 0f
    private var lastTapTime = 0L

    override fun onDown(e: MotionEvent): Boolean {
        // Raw coordinates: the touched view may be the target itself, which moves under the finger.
        downRawY = e.rawY
        startY = target.y
        listener.onDown(e)
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (e.eventTime - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapTime = 0L
            listener.onDoubleTab()
        } else {
            lastTapTime = e.eventTime
            listener.onSingleTab()
        }
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // A panel that onDown did not put up (a pull that only asks for capture consent) stays put.
        if (target.visibility != View.VISIBLE) return false
        val height = getDisplay(target.context).heightPixels.toFloat()
        val value = (startY + e2.rawY - downRawY).coerceIn(-height, 0f)
        target.y = value
        listener.onScroll(value)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (abs(velocityX) > abs(velocityY)) {
            if (velocityX > 0) listener.onSwipeRight() else listener.onSwipeLeft()
        } else {
            if (velocityY > 0) listener.onSwipeBottom() else listener.onSwipeTop()
        }
        return true
    }
}
