/*
 * Mirrors the device's active notifications into the shared companion list listNotif and reports
 * each change as a posted event. When the listener connects, the list is rebuilt from
 * activeNotifications and a single OnNotifyRequest is posted. After that, a posted notification
 * either replaces a matching entry (TYPE_CHANGE) or is inserted at index 0 (TYPE_INSERT), and a
 * removal deletes the matching entry (TYPE_DELETE). Each event carries a listNotif index, so
 * subscribers must read the list in step with the events. ISRUNNING and the "ENABLE_NOTY"
 * preference follow the connect, disconnect and destroy callbacks.
 */
package com.melnerix.notify.icontrol.xnoty.forios.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.base.helper.log
import com.base.helper.post
import com.base.helper.registerEvent
import com.melnerix.notify.icontrol.xnoty.forios.model.Notif
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.parseNotif
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class INotificationService : NotificationListenerService() {

    override fun onCreate() {
        super.onCreate()
        // Registers this service so that the @Subscribe handler onCancelEvent receives
        // OnNotifCancel events.
        registerEvent(this)
        log("notification: create")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(event: OnNotifCancel) {
        // item.id is passed as the notification key, the same value that onNotificationRemoved
        // compares with sbn.key.
        cancelNotification(event.item.id)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        log("notification: post")
        sbn?.let {
            val item = parseNotif(it)
            listNotif.forEachIndexed { i, data ->
                if (data.id.hashCode() == item.id.hashCode()) {
                    log("run add:")
                    listNotif[i] = item
                    post(OnNotifyChange(i, OnNotifyChange.TYPE_CHANGE))
                    return
                }
            }
            log("new add")
            // New items go to the front, so the list is newest first and every existing index
            // shifts up by one.
            listNotif.add(0, item)
            post(OnNotifyChange(0, OnNotifyChange.TYPE_INSERT))
        }

    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        log("notification: remove --> ")
        sbn?.let {
            (listNotif.size - 1 downTo 0).forEach { i ->
                listNotif[i]?.let { data ->

                    if (data.id.hashCode() == sbn.key.hashCode()) {
                        // Walking from the last index down means removeAt(i) never shifts an entry
                        // that is still to be visited. For example, with 3 entries and a match at
                        // i=1, index 1 is removed, TYPE_DELETE carries 1, and the return ends the
                        // scan.
                        listNotif.removeAt(i)
                        post(OnNotifyChange(i, OnNotifyChange.TYPE_DELETE))
                        return
                    }
                }
            }
        }
    }

    class OnNotifCancel(var item: Notif)
    class OnNotifyRequest

    override fun onListenerConnected() {
        log("notification: connetecd --> ${activeNotifications.size}")
        ISRUNNING = true
        UtilShareFrefence.getInstance(this).putBoolean("ENABLE_NOTY", true)
        sendBroadcast(Intent("action.open_notification"))
        // On connect the list is rebuilt from scratch, skipping items whose flags are a foreground
        // service's (foreground, no clear, ongoing). One OnNotifyRequest then stands in for
        // per-item events.
        listNotif.clear()

        activeNotifications?.let {
            it.forEach { sbn ->
                val item = parseNotif(sbn)
                // The flag is compared for exact equality with the combined value, so a
                // notification with only some of these flags, or with extra ones, is still kept.
                if (item.flag != (Notification.FLAG_FOREGROUND_SERVICE or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT)) listNotif.add(item)
            }

            // This is posted only when activeNotifications is non-null; otherwise the list stays
            // empty and no event is sent.
            post(OnNotifyRequest())
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        log("notification: onbind")
        return super.onBind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        log("notification: onDisconnted")

        return super.onUnbind(intent)
    }

    override fun onListenerDisconnected() {
        super.onListenerDisconnected()
        log("notification: onDisconnted")
        ISRUNNING = false
        // IService listens for this key and passes the value to setNotifEnable.
        UtilShareFrefence.getInstance(this).putBoolean("ENABLE_NOTY", false)
    }

    override fun onDestroy() {
        log("notification: destroy")
        ISRUNNING = false
        UtilShareFrefence.getInstance(this).putBoolean("ENABLE_NOTY", false)
        super.onDestroy()
    }

    class OnNotifyChange(var index: Int, var type: Int) {
        companion object {
            const val TYPE_CHANGE = 0
            const val TYPE_DELETE = 1
            const val TYPE_INSERT = 2
        }
    }

    companion object {
        var ISRUNNING = false
        /**
         * Shared, mutable state: every index carried by an OnNotifyChange refers to positions in
         * this list.
         */
        var listNotif = arrayListOf<Notif>()
        fun stop(ctx: Context) {
            log("notification: stop")
            val intent = Intent(ctx, INotificationService::class.java)
            ctx.stopService(intent)
        }
    }
}
