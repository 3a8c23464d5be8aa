/*
 * Builds a status-bar overlay whose two touch strips drag down a notification panel and a control
 * panel. Each strip's touch listener feeds a gesture detector, and an OnGestListener turns the
 * detected down, swipe and scroll events into showOrHide calls, background setup and alpha
 * changes. A finger lift the detector does not consume snaps the panel by its vertical offset.
 * While attached, the view is also an event-bus subscriber for notch width changes. start() must
 * be called to add both panels through addInnerView.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.view.GestureDetectorCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.base.helper.inflate
import com.base.helper.log
import com.base.helper.registerEvent
import com.base.helper.unregisterEvent
import com.base.utils.getDisplay
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewRegular
import com.melnerix.notify.icontrol.xnoty.forios.helper.addInnerView
import com.melnerix.notify.icontrol.xnoty.forios.helper.addViewForm
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeCarreName
import com.melnerix.notify.icontrol.xnoty.forios.helper.changingBattery
import com.melnerix.notify.icontrol.xnoty.forios.helper.enableView
import com.melnerix.notify.icontrol.xnoty.forios.helper.getStatusBarHeight
import com.melnerix.notify.icontrol.xnoty.forios.helper.screen_height
import com.melnerix.notify.icontrol.xnoty.forios.helper.showOrHide
import com.melnerix.notify.icontrol.xnoty.forios.helper.takeScreenShot
import com.melnerix.notify.icontrol.xnoty.forios.listener.MyGestureDetector
import com.melnerix.notify.icontrol.xnoty.forios.listener.OnMotionListener
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.utils.checkChanging
import com.melnerix.notify.icontrol.xnoty.forios.utils.getCarrierName
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

class StatusbarView : FrameLayout, OnMotionListener {
    var iService: IService? = null

    /**
     * Property initializers run before the constructor body, so both panels exist when initViews
     * wires them into the gesture detectors.
     */
    var layout_notification: NotificationView = NotificationView(context)
    var layout_control: ControlView = ControlView(context)

    var TYPE_NOTIF: Int = 0
        private set
    val TYPE_CONTROL: Int = 1

    /**
     * Set in initViews; each detector's callbacks go to an OnGestListener for its own panel.
     */
    lateinit var mDetectorNotif: GestureDetectorCompat
    lateinit var mDetectorControl: GestureDetectorCompat

    lateinit var root: View
    var currentBackground: Bitmap? = null

    lateinit var root_notif: FrameLayout
    lateinit var root_control: FrameLayout
    var isChange: Boolean = false

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Initialized to -1 and not read or written by any of the shown methods.
     */
    var currenentLevelBattery = -1
    var currentConectivity = -1


    /**
     * Every constructor ends here: it inflates the layout and creates both detectors before
     * looking up the two containers and attaching their touch listeners.
     */
    private fun initViews() {
        // This registration is paired with unregisterEvent in onDetachedFromWindow;
        // onAttachedToWindow registers again after a detach.
        registerEvent(this)
        root = context.inflate(R.layout.layout_statusbar)
        addView(root)
        mDetectorNotif = GestureDetectorCompat(context, MyGestureDetector(layout_notification, OnGestListener(TYPE_NOTIF)))
        mDetectorControl =
            GestureDetectorCompat(context, MyGestureDetector(layout_control, OnGestListener(TYPE_CONTROL)))
        root_notif = root.findViewById(R.id.fr_notif_container)
        root_control = root.findViewById(R.id.fr_control_container)
        // The notification strip is sized to the system status bar height; a missing LayoutParams
        // leaves the inflated height as it is.
        val params = root_notif.layoutParams
        if (params != null) {
            params.height = getStatusBarHeight()
        }

        root_notif?.apply {
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // a finger lift the gesture detector did not consume snaps the panel open or closed
                    var dectect = false
                    if (event?.action == MotionEvent.ACTION_UP)
                        dectect = true
                    // For example, with screen_height 1920 and layout_notification.y at -700, 700
                    // <= 960, so showOrHide gets true. The listener returns true for every event,
                    // so the strip consumes all touches.
                    if (!mDetectorNotif.onTouchEvent(event) && dectect)
                        showOrHide(
                            layout_notification, this@StatusbarView,
                            this@StatusbarView.iService?.background_container,
                            abs(layout_notification.y) <= screen_height / 2
                        )
                    return true
                }
            })
        }

        root_control?.apply {
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    var dectect = false
                    if (event.action == MotionEvent.ACTION_UP)
                        dectect = true

                    if (!mDetectorControl.onTouchEvent(event) && dectect)
                        showOrHide(
                            layout_control, this@StatusbarView,
                            this@StatusbarView.iService?.background_container,
                            abs(layout_control.y) <= screen_height / 2
                        )
                    return true
                }
            })
        }
    }


    /**
     * Adds both panels through addInnerView; nothing in this class calls it.
     */
    fun start() {
        addInnerView(layout_notification)
        addInnerView(layout_control)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event)
    }


    /**
     * Keeps the carrier label between the clock and the notch. For example, paddingLeft 300 and a
     * clock 120 wide give a width of 180; a clock wider than the padding gives 0 instead of a
     * negative width.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidthNotchChanged(event: NotchView.OnChangeWidthNotch) {
        val paddingLeft = event.paddingLeft
        val clock = findViewById<ITextClock>(R.id.text_clock)
        val width = paddingLeft - clock.width
        if (width >= 0) {
            findViewById<TextViewRegular>(R.id.tv_carries).layoutParams.width = width
        } else findViewById<TextViewRegular>(R.id.tv_carries).layoutParams.width = 0
        findViewById<TextViewRegular>(R.id.tv_carries).requestLayout()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEvent(this)
        if (context.checkChanging()) {
            changingBattery()
        }

        root.findViewById<TextViewRegular>(R.id.tv_carries).apply {
            isSelected = true
        }

        // Uses the custom name saved under "NET_NAME_CUSTOM", falling back to getCarrierName();
        // the "ENABLE_NET_NAME" flag defaults to true.
        val cellureName = UtilShareFrefence.getInstance(context)
            .getString("NET_NAME_CUSTOM", getCarrierName())
        changeCarreName(
            cellureName,
            UtilShareFrefence.getInstance(context).getBoolen("ENABLE_NET_NAME", true)
        )
    }

    override fun onDetachedFromWindow() {
        unregisterEvent(this)
        super.onDetachedFromWindow()
    }

    /**
     * type picks the panel once, at construction, so view keeps pointing at the panel that existed
     * when initViews ran.
     */
    inner class OnGestListener(var type: Int) : OnMotionListener {

        var view: View = if (type == TYPE_NOTIF) layout_notification else layout_control

        override fun onDown(e: MotionEvent) {
            log("onDown: $view --> $currentBackground --> ${IService.IS_TYPE_USE_PROJECTION}")
            // Disabling the other container stops its touch listener from firing, because a
            // disabled view's OnTouchListener is not called. This keeps a gesture on one panel
            // from also moving the other.
            if (type == TYPE_NOTIF) {
                root_control.isEnabled = false
            } else root_notif.isEnabled = false
            view.rootView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // A nonzero IS_TYPE_USE_PROJECTION on API 21 or later takes a screenshot of the panel.
            // Otherwise the background path comes from preferences, with a bundled asset image as
            // the default, before addViewForm adds the panel.
            if (IService.IS_TYPE_USE_PROJECTION != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this@StatusbarView.takeScreenShot(view)
            } else {
                val bgPreference = UtilShareFrefence.getInstance(context)
                val path = bgPreference
                    .getString("PATH_BACKGROUND", "file:///android_asset/background/bg1.png")
                iService?.background_container?.setBackground(path)
                this@StatusbarView.addViewForm(view)
            }
        }

        /**
         * Hides the panel (false) and calls enableView(true).
         */
        override fun onSwipeTop() {
            showOrHide(view, this@StatusbarView, this@StatusbarView.iService?.background_container, false)
            this@StatusbarView.enableView(true)
        }

        override fun onSwipeBottom() {
            // Whether the panel is shown depends only on IS_TYPE_USE_PROJECTION not being -1.
            showOrHide(
                view, this@StatusbarView,
                this@StatusbarView.iService?.background_container, IService.IS_TYPE_USE_PROJECTION != -1
            )
        }

        /**
         * Sideways swipes fall back to the same half-screen rule as an unconsumed finger lift.
         */
        override fun onSwipeLeft() {
            showOrHide(
                view, this@StatusbarView, this@StatusbarView.iService?.background_container, abs(view.y) <= screen_height / 2
            )
        }

        override fun onSwipeRight() {
            showOrHide(
                view, this@StatusbarView,
                this@StatusbarView.iService?.background_container, abs(view.y) <= screen_height / 2
            )
        }

        /**
         * valueAlpha is the scroll offset scaled by display height. For example, a height of 2000
         * and a value of -500 give (2000 - 500) / 2000 = 0.75, so the background container gets
         * 0.75. This StatusbarView's own alpha becomes 0.25, because the unqualified alpha
         * resolves to the outer view.
         */
        override fun onScroll(value: Float) {
            val valueAlpha = (getDisplay(context).heightPixels.toFloat() + value) / getDisplay(context).heightPixels
            alpha = 1 - valueAlpha
            iService?.background_container?.changeAlpha(valueAlpha)
        }
    }
}
