/*
 * A full-screen notification panel that inflates its layout, creates widget, notification and
 * camera views, sets up a view pager and shows or hides itself through showOrHide along with a
 * status bar and a blurred background. Touches on the navigation area go to a MyGestureDetector
 * that gets this view as its listener. Left, right and top swipes all hide the panel, and a swipe
 * to the bottom shows it. statusbar and background_container start null and are assigned from
 * outside, so every use goes through a safe call.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import cn.elratix.android.lib.scale.ScaleFrameLayout

import com.base.adapter.BaseAdapter
import com.base.helper.inflate
import com.base.utils.getDisplay
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.helper.hanUi
import com.melnerix.notify.icontrol.xnoty.forios.helper.setupviewpager
import com.melnerix.notify.icontrol.xnoty.forios.helper.showOrHide
import com.melnerix.notify.icontrol.xnoty.forios.listener.MyGestureDetector
import com.melnerix.notify.icontrol.xnoty.forios.listener.OnMotionListener
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.CameraView
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.NotifView
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.WidgetView

import kotlin.math.abs

class NotificationView : FrameLayout, OnMotionListener, BaseAdapter.OnItemListener {
    override fun onItemClick(view: View, position: Int) {
    }

    override fun onSwipeLeft() {
        onSwipeTop()
    }

    override fun onSwipeRight() {
        onSwipeTop()
    }

    override fun onSwipeTop() {
        // Hide first, then wait 300 ms before resetting the pager to page 1 and closing the
        // long-press overlay if it is visible.
        showOrHide(this, statusbar, background_container ,false )
        hanUi.postDelayed({
            root.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
            if (ntfView?.root?.findViewById<ScaleFrameLayout>(R.id.fr_long_press)?.visibility == VISIBLE) {
                ntfView?.startAnim(false)
            }
        }, 300)
    }

    override fun onSwipeBottom() {
        showOrHide(this, statusbar, background_container ,true )
    }

    override fun onScroll(value: Float) {
        // Maps the vertical offset to 0..1: with a 2000 px screen, value -2000 gives 0, -1000
        // gives 0.5 and 0 gives 1, and the status bar gets the opposite alpha.
        val valueAlpha = (value + getDisplay(context).heightPixels) / getDisplay(context).heightPixels
        statusbar?.alpha = (1 - valueAlpha)
        background_container?.changeAlpha(valueAlpha)
    }

    // Every key event is consumed; home/back keys also hide the panel
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.let {
            when (event.keyCode) {
                KeyEvent.KEYCODE_HOME,
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_MOVE_HOME -> showOrHide(this, statusbar, background_container ,false )
            }
            return true
        }
        // Reached only when the event is null.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Read from the application context when the view is constructed, not from this view's
     * context.
     */
    private val height_screen = getDisplay(App.intance).heightPixels
    var background_container : BackgroundBlurView ?= null
    var statusbar : StatusbarView ?= null
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    lateinit var root : View
    lateinit var list : ArrayList<View>
    lateinit var wdgView : WidgetView
    lateinit var ntfView : NotifView
    lateinit var cmrView : CameraView

    private lateinit var mDetector: GestureDetectorCompat

    init {
        // Runs after height_screen is set, because property initializers and init blocks run in
        // the order they are declared.
        root = context.inflate(R.layout.layout_notification)
        list = ArrayList()
        mDetector = GestureDetectorCompat(context, MyGestureDetector(this, this@NotificationView))
        wdgView = WidgetView(context, this)
        ntfView = NotifView(context, this)
        cmrView = CameraView(context, this)
        addView(root)
        setupviewpager()

        root.findViewById<ScaleFrameLayout>(R.id.fr_navigation).setOnTouchListener { view, event ->
            val isUp = event?.action == MotionEvent.ACTION_UP
            // An ACTION_UP that the detector does not handle snaps the panel: on a 2000 px screen,
            // y = -800 keeps it shown and y = -1200 hides it.
            if (!mDetector.onTouchEvent(event) && isUp) {
                showOrHide(this, statusbar, background_container ,abs(this.y) < height_screen / 2)
            }
            // Returning true means the navigation area consumes every touch.
            true
        }
    }
}
