/*
 * Shows the notification list kept in INotificationService.listNotif inside a scroll container,
 * with a flashlight button, a camera button and a two-step clear-all flow. The adapter wraps that
 * same list, so the view keeps no copy of its own. Main-thread event handlers turn change, insert,
 * delete and refresh events into adapter notifications. The clear flow, the event handlers and
 * adapter deletions all end in checkEmpty, which switches between the list and the empty
 * placeholder. Clearing goes from fr_delete to startAnim(true), which shows the confirm panel; the
 * confirm tap removes cancelable items and plays progress and done animations, and
 * startAnim(false) brings back the main panel.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view.inner

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.base.adapter.BaseAdapter
import com.base.helper.gone
import com.base.helper.inflate
import com.base.helper.log
import com.base.helper.post
import com.base.helper.registerEvent
import com.base.helper.unregisterEvent
import com.base.helper.visible
import com.base.utils.goToPendingIntent
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.adapter.NotifAdapter
import com.melnerix.notify.icontrol.xnoty.forios.helper.hanUi
import com.melnerix.notify.icontrol.xnoty.forios.listener.OnScrollListener
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity
import com.melnerix.notify.icontrol.xnoty.forios.utils.isOnFlashLight
import com.melnerix.notify.icontrol.xnoty.forios.utils.openCamera
import com.melnerix.notify.icontrol.xnoty.forios.utils.openOrCloseFlashLight
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView
import com.melnerix.notify.icontrol.xnoty.forios.view.WrapperLinearLayout
import com.melnerix.notify.icontrol.xnoty.forios.view.showToast

import kotlinx.android.synthetic.main.inner_notif.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the adapter's item-click and delete callbacks itself, so the adapter reports taps and
 * removals straight back to this view.
 */
class NotifView : FrameLayout, BaseAdapter.OnItemListener, OnScrollListener.OnScrollCallback, NotifAdapter.OnCallBackNotif {
    /**
     * Holds the inflated inner_notif layout, and every child lookup goes through it, so each
     * constructor sets it before checkEmpty or listenerView runs.
     */
    lateinit var root: View
    /**
     * Loaded on first use and reused on every start, so fadeHide carries whichever listener
     * startAnim set last.
     */
    val fadeShow by lazy { AnimationUtils.loadAnimation(context, R.anim.fade_show) }
    val fadeHide by lazy { AnimationUtils.loadAnimation(context, R.anim.fade_hide) }
    val bounce by lazy { AnimationUtils.loadAnimation(context, R.anim.anim_bounce) }
    val scale_show by lazy { AnimationUtils.loadAnimation(context, R.anim.scale_show) }

    val scale_hide by lazy { AnimationUtils.loadAnimation(context, R.anim.scale_hide) }

    var adapter: NotifAdapter? = null
    /**
     * Set only by the NotificationView constructor; with the other constructors it stays null and
     * the ?. calls on it do nothing.
     */
    var notifiContainer: NotificationView? = null

    private fun listenerView() {

        root.findViewById<NestedScrollView>(R.id.nest_container).setOnScrollChangeListener(OnScrollListener(this))
        root.findViewById<NestedScrollView>(R.id.nest_container).fullScroll(View.FOCUS_UP)
        root.fr_delete.setOnClickListener { startAnim(true) }
        root.fr_long_press.setOnClickListener { startAnim(false) }
        root.fr_delete_confirm.setOnClickListener {
            // Scales the confirm button away and removes it 300 ms later, then shows the progress
            // indicator in its place.
            it.startAnimation(scale_hide)
            Handler().postDelayed({ it.gone() }, 300)
            root.progress.visible()
            root.progress.startAnimation(scale_show)
            log("notification: " + INotificationService.listNotif.size)
            // Walk backwards so removing an item keeps the remaining indices valid
            for (i in INotificationService.listNotif.size - 1 downTo 0) {
                log("checknotif: " + INotificationService.listNotif[i].isCanable)
                // Only items flagged isCanable are dropped and cancelled through the listener, so
                // the list can still hold the ones the user may not clear.
                if (INotificationService.listNotif[i].isCanable) {
                    UtilLog.log("NotifView change: 3-1")
                    // removeAt returns the removed item, and that item is what the cancel event
                    // carries. Example: flags [true, false, true] remove and notify index 2, keep
                    // index 1, then remove and notify index 0, leaving one item at index 0.
                    post(INotificationService.OnNotifCancel(INotificationService.listNotif.removeAt(i)))
                    adapter?.notifyItemRemoved(i)
                    UtilLog.log("NotifView change: 3-2")

                }
            }
            // Runs before the delay, so the placeholder and delete button update as soon as the
            // items are gone.
            checkEmpty()
            // After 1000 ms the progress scales out and is removed 300 ms later.
            Handler().postDelayed({
                root.progress.startAnimation(scale_hide)
                Handler().postDelayed({ root.progress.gone() }, 300)
                log("immmmmmm "+root.im_done.toString()+" --> "+root.im_done.drawable)
                // With no drawable the done animation is skipped and the panel returns at once.
                // Otherwise the drawable is cast to Animatable and started, and the return and
                // toast follow 1000 ms later, about 2 s after the tap.
                if (root.im_done.drawable == null) {
                    startAnim(false)
                    showToast(context.getString(R.string.success_clear))
                } else {
                    root.im_done.visible()
                    (root.im_done.drawable as Animatable).start()
                    Handler().postDelayed({ root.im_done.gone();startAnim(false);showToast(context.getString(R.string.success_clear)) }, 1000)
                }
            }, 1000)
        }
        root.btn_flash.setOnClickListener {
            openOrCloseFlashLight()
            // Reads the state after the toggle, so the button grows to 1.2 when the light is now
            // on and returns to 1 when it is off.
            val f = if (isOnFlashLight) 1.2F else 1F
            it.animate().scaleY(f).scaleX(f).start()
        }
        root.btn_camera.setOnClickListener {
            notifiContainer?.onSwipeTop()
            // Opens the camera only when the permission is held; otherwise it starts
            // PermissionActivity with the camera type.
            if (UtilsPermission.hasCamera(context)) openCamera(context) else PermissionActivity.start(context, PermissionActivity.PER_TYPE_CAMERA)
        }
    }


    override fun onItemClick(view: View, position: Int) {
        log("click: " + position + " --> " + notifiContainer)
        notifiContainer?.onSwipeTop()
        // The position comes from the adapter, while the shared list can shrink, for example
        // through removeAt in the clear flow. A position at or past the current size opens
        // nothing.
        if (position < INotificationService.listNotif.size) {
            val data = INotificationService.listNotif[position]
            goToPendingIntent(context, data.pkg, data.pendingIntent, "")
            if (data.isCanable) {
                // Only cancelable notifications are cancelled after opening, through the listener
                // (it holds other apps' notifications). The empty state is then checked again.
                post(INotificationService.OnNotifCancel(data))
                checkEmpty()
            }
        }
    }

    /**
     * Called by the adapter after it deletes an item, so only the empty state needs to be
     * refreshed here.
     */
    override fun onDelete() {
        checkEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(event: INotificationService.OnNotifyChange) {
        try {
            log("event notif: --> " + event.index)

            when (event.type) {
                INotificationService.OnNotifyChange.TYPE_CHANGE -> {
                    UtilLog.log("NotifView change: 5-1")
                    adapter?.notifyItemChanged(event.index)
                    UtilLog.log("NotifView change: 5-2")
                }
                INotificationService.OnNotifyChange.TYPE_DELETE -> {
                    UtilLog.log("NotifView change: 6-1 ---> " + event.index)
                    try {
                        adapter?.notifyItemRemoved(event.index)
                    }catch(e:java.lang.Exception){}
                    UtilLog.log("NotifView change: 6-2")
                }
                INotificationService.OnNotifyChange.TYPE_INSERT -> {
                    UtilLog.log("NotifView change: 4-1")
                    adapter?.notifyItemInserted(event.index)
                    UtilLog.log("NotifView change: 4-2")
                }
            }
        } catch (e: java.lang.Exception) {
        }
        checkEmpty()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun request(event: INotificationService.OnNotifyRequest) {
        UtilLog.log("NotifView change: 7-1")
        adapter?.notifyDataSetChanged()
        UtilLog.log("NotifView change: 7-2")
        checkEmpty()
    }
    /**
     * Looks only at the list size. An empty list hides the title and delete button and shows
     * ll_empty; a non-empty list does the reverse.
     */
    private fun checkEmpty(){
        if(INotificationService.listNotif.isEmpty()){
            root.tv_title_notif.gone()
            root.ll_empty.visible()
            root.fr_delete.gone()
        }else{
            root.tv_title_notif.visible()
            root.ll_empty.gone()
            root.fr_delete.visible()
        }
    }
    /**
     * Every constructor registers on the event bus. onDetachedFromWindow unregisters and
     * onAttachedToWindow registers again, so a view detached and attached again still receives
     * events.
     */
    constructor(context: Context?) : super(context) {
        root = this.context.inflate(R.layout.inner_notif)
        log("register event:")
        registerEvent(this)
        this.addView(root)
        UtilLog.log("NotifView change: 2-1")
        adapter = NotifAdapter(INotificationService.listNotif, this)
        root.re_notif.layoutManager = WrapperLinearLayout(
            this.context,
            LinearLayout.VERTICAL, false
        )
        root.re_notif.adapter=adapter
        UtilLog.log("NotifView change: 2-2")
        checkEmpty()
        listenerView()
    }

    /**
     * Same setup as the one-argument constructor; Android uses this form when inflating the view
     * from XML with attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        root = this.context.inflate(R.layout.inner_notif)
        log("register event:")
        registerEvent(this)
        this.addView(root)
        UtilLog.log("NotifView change: 2-1")
        adapter = NotifAdapter(INotificationService.listNotif, this)
        root.re_notif.layoutManager = WrapperLinearLayout(
            this.context,
            LinearLayout.VERTICAL, false
        )
        root.re_notif.adapter=adapter
        UtilLog.log("NotifView change: 2-2")
        checkEmpty()
        listenerView()
    }

    /**
     * Same setup again, for callers that also pass a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        root = this.context.inflate(R.layout.inner_notif)
        log("register event:")
        registerEvent(this)
        this.addView(root)
        UtilLog.log("NotifView change: 2-1")
        adapter = NotifAdapter(INotificationService.listNotif, this)
        root.re_notif.layoutManager = WrapperLinearLayout(
            this.context,
            LinearLayout.VERTICAL, false
        )
        root.re_notif.adapter=adapter
        UtilLog.log("NotifView change: 2-2")
        checkEmpty()
        listenerView()
    }

    /**
     * Runs the common setup, then stores the container and hands it to the adapter along with this
     * view as listenerNotif. Click handlers read notifiContainer at click time, so setting it
     * after listenerView is enough.
     */
    constructor(context: Context?, notificationView: NotificationView?) :super(context){
        root = this.context.inflate(R.layout.inner_notif)
        log("register event:")
        registerEvent(this)
        this.addView(root)
        UtilLog.log("NotifView change: 2-1")
        adapter = NotifAdapter(INotificationService.listNotif, this)
        root.re_notif.layoutManager = WrapperLinearLayout(
            this.context,
            LinearLayout.VERTICAL, false
        )
        root.re_notif.adapter=adapter
        UtilLog.log("NotifView change: 2-2")
        checkEmpty()
        listenerView()
        this.notifiContainer=notificationView
        UtilLog.log("NotifView change: 1-1")
        adapter?.containerNotification = notificationView
        adapter?.listenerNotif = this
        UtilLog.log("NotifView change: 1-2")
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEvent(this)
    }

    override fun onDetachedFromWindow() {
        // Unregisters before the superclass detaches, so no event handler runs against a detached
        // view.
        unregisterEvent(this)
        super.onDetachedFromWindow()
    }

    /**
     * Showing acts only when the panel is not VISIBLE: it makes the panel visible and fades alpha
     * to 1. Hiding fades alpha to 0 over 200 ms, then removes the panel through hanUi after the
     * same 200 ms.
     */
    private fun showOrHideNavi(isShow: Boolean) {
        if (isShow) {
            if (root.fr_noti_navi.visibility != VISIBLE) {
                root.fr_noti_navi.visible()
                root.fr_noti_navi.animate().alpha(1f).start()
            }
        } else {
            if (root.fr_noti_navi.visibility != GONE) {
                root.fr_noti_navi.animate().alpha(0f).setDuration(200).start()
                hanUi.postDelayed(
                    { root.fr_noti_navi.gone() },
                    200
                )
            }
        }
    }
    /**
     * clearAnimation first cancels any running fade, so a quick second tap starts clean. true
     * fades the main panel out, fades the confirm panel in and bounces the confirm button; false
     * fades the main panel back in and the confirm panel out.
     */
    fun startAnim(isShow: Boolean) {
        root.ll_main.clearAnimation()
        root.fr_long_press.clearAnimation()
        if (isShow) {
            root.ll_main.startAnimation(fadeHide)
            root.fr_long_press.visible()
            root.fr_long_press.startAnimation(fadeShow)

            root.fr_delete_confirm.startAnimation(bounce)
            // fadeHide is one shared instance, so each branch replaces its listener to pick which
            // view becomes gone when the fade ends.
            fadeHide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    root.ll_main.gone()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })

        } else {

            root.ll_main.visible()
            root.ll_main.startAnimation(fadeShow)
            root.fr_long_press.startAnimation(fadeHide)
            fadeHide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    root.fr_long_press.gone()
                    // Brings back the confirm button, since a confirm tap left it gone.
                    root.fr_delete_confirm.visible()

                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
    }

    /**
     * Android calls this for visibility changes on this view or an ancestor, so the list scrolls
     * back to the top each time it becomes visible.
     */
    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        if(visibility== VISIBLE){
            root.nest_container.scrollTo(0,0)
        }
    }



}
