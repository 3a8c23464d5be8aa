/*
 * Binds notifications to swipeable rows and handles each row's three action buttons. setData
 * either shows the notification's own content view or fills the icon, time, title, body and count
 * fields, and attaches click listeners that read the holder's position only when tapped. OnClick
 * opens the app or the pending intent, or clears the item, then closes the open swipe row and may
 * post a cancel event and call listenerNotif. OnSwipe shares pre_swipe_layout with OnClick, so a
 * row that starts opening closes the one opened before it.
 */
package com.melnerix.notify.icontrol.xnoty.forios.adapter

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import cn.elratix.android.lib.scale.ScaleFrameLayout
import cn.elratix.android.lib.scale.ScaleLinearLayout
import com.base.adapter.BaseAdapter
import com.base.adapter.BaseHolder
import com.base.helper.gone
import com.base.helper.loadGlide
import com.base.helper.log
import com.base.helper.post
import com.base.helper.visible
import com.base.utils.getTimeAgo
import com.base.utils.goToApps
import com.base.utils.goToPendingIntent
import com.daimajia.swipe.SwipeLayout
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewMedium
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewRegular
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewSemibold
import com.melnerix.notify.icontrol.xnoty.forios.model.Notif
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView

class NotifAdapter(var subList: ArrayList<Notif>, var onItemLisener: BaseAdapter.OnItemListener) :
    BaseAdapter<Notif>(subList, onItemLisener) {
    /**
     * Last row that started opening. It is closed after any action button is tapped, or when a
     * different row starts opening.
     */
    var pre_swipe_layout: SwipeLayout? = null
    /**
     * Optional callback, called only after a cancel event has been posted.
     */
    var listenerNotif: OnCallBackNotif? = null
    var onListener = OnSwipe()
    /**
     * Optional container; its onSwipeTop runs after the open or view button, but not after clear.
     */
    var containerNotification: NotificationView? = null

    override fun getLayoutItemId(): Int {
        return R.layout.item_notif
    }

    override fun setData(holder: BaseHolder<Notif>, position: Int) {
        val notif = subList[position]
        holder.itemView?.apply {
            // Reports the position the holder has at click time, not the position it was bound at.
            findViewById<SwipeLayout>(R.id.sw_item).surfaceView.findViewById<CardView>(R.id.notif_container).setOnClickListener {
                onItemLisener.onItemClick(it, holder.adapterPosition)
            }
            // Every row gets the same OnSwipe instance, so one listener can track the last opened
            // row across all rows.
            findViewById<SwipeLayout>(R.id.sw_item).addSwipeListener(onListener)
            // These listeners read the holder's position when clicked. OnClick re-checks it against
            // the list size before using it.
            findViewById<ScaleFrameLayout>(R.id.fr_open).setOnClickListener(OnClick(holder))
            findViewById<ScaleFrameLayout>(R.id.fr_view).setOnClickListener(OnClick(holder))
            findViewById<ScaleFrameLayout>(R.id.fr_clear).setOnClickListener(OnClick(holder))
            // The raw content view is used only when there is one and the title is empty. A
            // notification with both a content view and a title takes the field-based branch
            // instead.
            if (notif.contentView != null && notif.title.isEmpty()) {
                val view = notif.contentView!!.apply(context, findViewById(R.id.fr_content_view))
                // Clears whatever an earlier binding of this recycled row left in the frame before
                // adding the new view.
                findViewById<ScaleFrameLayout>(R.id.fr_content_view).removeAllViews()
                findViewById<ScaleFrameLayout>(R.id.fr_content_view).addView(view)
                findViewById<ScaleLinearLayout>(R.id.fr_no_view).gone()
                findViewById<ScaleFrameLayout>(R.id.fr_content_view).visible()
            } else {
                // Icon fallback order: large bitmap, then drawable, then iconPath loaded through
                // Glide, with the launcher background used while loading and on error.
                if (notif.bm_large != null) {
                    findViewById<ImageView>(R.id.im_icon).setImageBitmap(notif.bm_large)
                } else {
                    if (notif.iconDrawable != null) {
                        findViewById<ImageView>(R.id.im_icon).setImageDrawable(notif.iconDrawable)
                    } else {
                        findViewById<ImageView>(R.id.im_icon).loadGlide(context, notif.iconPath, R.drawable.ic_launcher_background, R.drawable.ic_launcher_background)
                    }
                }
                // A time of 0 counts as unknown and leaves the label blank.
                findViewById<TextViewRegular>(R.id.tv_when).text = if (notif.time != 0L) context.getTimeAgo(notif.time) else ""
                findViewById<TextViewMedium>(R.id.tv_title).text = notif.title
                findViewById<TextViewMedium>(R.id.tv_title).isSelected = true
                findViewById<TextViewSemibold>(R.id.tv_body).text = notif.body
                // Counts of 0 or 1 hide the badge; a count of 3 shows "3 notifications!".
                if (notif.count <= 1) {
                    findViewById<TextViewMedium>(R.id.tv_count).gone()
                } else {
                    findViewById<TextViewMedium>(R.id.tv_count).visible()
                    findViewById<TextViewMedium>(R.id.tv_count).text = "${notif.count} notifications!"
                }
                // Both visibilities are set in each branch because a recycled row may still show
                // the other layout.
                findViewById<ScaleLinearLayout>(R.id.fr_no_view).visible()
                findViewById<ScaleFrameLayout>(R.id.fr_content_view).gone()
            }
        }
    }

    /**
     * One class serves all three buttons and tells them apart by the clicked view's id.
     */
    inner class OnClick(var holder: BaseHolder<Notif>) : View.OnClickListener {
        override fun onClick(v: View) {
            val posistion = holder.adapterPosition
            v.apply {
                // Skips taps whose position is negative or past the end of the list, for example a
                // row whose item has just been removed.
                if (list.size > posistion && posistion >=0) {
                    // Open and view leave isScroll true, so they collapse the container; clear
                    // sets it false and marks the item for deletion.
                    var isScroll = true
                    val data = list[posistion]
                    var isDelete = false
                    when (id) {
                        R.id.fr_open -> {
                            goToApps(
                                context, data.pkg,
                                App.intance.getString(R.string.error_activity)
                            )
                        }
                        R.id.fr_view -> {
                            val pendingIntent = data.pendingIntent
                            goToPendingIntent(
                                context, data.pkg, pendingIntent,
                                App.intance.getString(R.string.error_activity)
                            )
                        }
                        R.id.fr_clear -> {
                            isScroll = false
                            isDelete = true
                            log("clear: click")
                        }
                    }
                    if (isScroll) {
                        containerNotification?.onSwipeTop()
                    }
                    // The open swipe row is closed whichever button was tapped.
                    pre_swipe_layout?.close(true)
                    // The cancel event is posted when the notification is cancelable or clear was
                    // tapped. Opening a cancelable notification removes it as well, while opening
                    // a non-cancelable one keeps it.
                    if (data.isCanable || isDelete) {
                        val notif = subList[posistion]
                        post(INotificationService.OnNotifCancel(notif))
                        listenerNotif?.onDelete()
                    }
                }
            }
        }
    }

    /**
     * The default body does nothing, so implementers only override it when they need it.
     */
    interface OnCallBackNotif {
        fun onDelete() {}
    }


    /**
     * Only onStartOpen does any work; the other callbacks are left empty.
     */
    inner class OnSwipe : SwipeLayout.SwipeListener {
        override fun onOpen(layout: SwipeLayout?) {
        }

        override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {
        }

        /**
         * A different row starting to open closes the previous one with animation. Re-opening the
         * same row closes nothing.
         */
        override fun onStartOpen(layout: SwipeLayout?) {
            if (pre_swipe_layout != null && layout != null) {
                if (layout != pre_swipe_layout) {
                    pre_swipe_layout?.close(true)
                }
            }
            // Recorded even on the first open, and a null layout clears the record.
            pre_swipe_layout = layout
        }

        override fun onStartClose(layout: SwipeLayout?) {
        }

        override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {
        }

        override fun onClose(layout: SwipeLayout?) {
        }

    }
}
