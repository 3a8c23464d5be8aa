package com.melnerix.notify.icontrol.xnoty.forios.listener

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Gestures of the vertical seek bars: the touch-down and every drag step hand the current event
 * to the bar, which takes its y as the new level. Taps and flings are not consumed, so a plain
 * lift makes the detector answer false and the bar reports the end of the touch itself.
 */
class CustomeGesdector(var callBack: CallBack) : GestureDetector.OnGestureListener {

    override fun onDown(e: MotionEvent): Boolean {
        callBack.onDown(e)
        // true, so the detector keeps following the gesture and reports the drag.
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // e2 is the current touch, so its y follows the finger.
        callBack.onScroll(e2)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        callBack.onLongPress()
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    interface CallBack {
        fun onDown(e: MotionEvent)

        fun onScroll(e: MotionEvent)

        fun onLongPress()
    }
}
