/*
 * Turns posted status-bar notifications into Notif records and supplies helpers around them.
 * parseNotif is the entry point. It copies the StatusBarNotification fields, resolves icons
 * through getIconPath and getIconDrawable, takes the large icon from getLarge (rounded by
 * getCircleBitmap) and reads text through getNotifString with the extra keys declared below. The
 * helpers that reach the posting app's resources load them through
 * App.intance.createPackageContext. Most helpers turn a failure into an empty string or null
 * instead of throwing. Other helpers cancel by id through the shared notiManager, fetch a
 * mark-as-read intent and open the notification-listener settings screen.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.support.v4.content.ContextCompat
import android.util.Log

import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.model.Notif

/**
 * Resolved once, when this file's top-level properties are first initialized, so App.intance must
 * already be set by then.
 */
var notiManager = App.intance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
/**
 * Keys into Notification extras; parseNotif reads TITLE, TEXT, SUBTEXT, TEXTINFO and IDNOTIF with
 * them.
 */
const val TITLE = "android.title"
const val TEXT = "android.text"
const val SUBTEXT = "android.subText"
const val TEXTINFO: String = "android.infoText"
const val IDNOTIF: String = "android.intent.extra.NOTIFICATION_ID"
const val SMALL_ICON: String = "android.icon"
const val LARGE_ICON: String = "android.largeIcon"
/**
 * NotificationManager.cancel only removes notifications this app posted under that id; any
 * exception is logged and swallowed.
 */
fun cancelNotif(id: Int, position: Int) {
    try {
        notiManager.cancel(id)
    } catch (e: Exception) {
        log("ERRROR: notification $e")
    }
}

/**
 * Returns "" both when the key is missing and when the value is not a String, so a CharSequence
 * value such as styled text also yields "" and the result is never null.
 */
fun getNotifString(bundle: Bundle, key: String): String {
    if (bundle.get(key) != null) {
        return if (bundle.get(key) is String) {
            bundle.getString(key)
        } else {
            ""
        }
    } else
        return ""
}

/**
 * Bundle.getInt gives 0 when the key is absent or holds another type, so a 0 result cannot be told
 * apart from a missing id.
 */
fun getNotifInt(bundle: Bundle, key: String): Int {
    return bundle.getInt(key)
}

/**
 * Builds the path from the package and the numeric icon id. For example, pkg "a.b" with icon 17
 * gives "android.resource://a.b/drawable/17".
 */
fun getIconPath(pkg: String, notification: Notification): String {
    try {
        val iconId = notification.icon
        return "android.resource://" + pkg + "/drawable/" + iconId
    } catch (e: Exception) {
        log("ERRROR icon: $e")
        return ""
    }
}

/**
 * Loads the small icon from the posting app's own resources; a drawable that is not a
 * BitmapDrawable, such as a vector, throws on the cast and ends in null.
 */
fun getBitmapIcon(pkg: String, notification: Notification): Icon? {
    try {
        val iconId = notification.icon
        val remotePackageContext = App.intance.createPackageContext(pkg, 0)
        val iconDrawable = ContextCompat.getDrawable(remotePackageContext, iconId)
        val bitmap = (iconDrawable as BitmapDrawable).bitmap

        return Icon.createWithBitmap(bitmap)
    } catch (e: Exception) {
        Log.e("icon", e.toString())
        return null
    }

}

/**
 * Same lookup as getBitmapIcon but keeps the Drawable as it is, so any drawable type works; a
 * missing package or resource gives null.
 */
fun getIconDrawable(pkg: String, notification: Notification): Drawable? {
    try {
        val iconId = notification.icon
        val remotePackageContext = App.intance.createPackageContext(pkg, 0)
        return ContextCompat.getDrawable(remotePackageContext, iconId)
    } catch (e: Exception) {
        return null
    }
}

/**
 * Masks the bitmap to the oval inscribed in its bounds: the oval is drawn first, then SRC_IN keeps
 * bitmap pixels only where the oval is opaque. The red colour never shows, only its coverage
 * matters. A 100x60 input gives an ellipse, not a circle.
 */
private fun getCircleBitmap(bitmap: Bitmap?): Bitmap? {
    if (bitmap == null) return null
    val output = Bitmap.createBitmap(bitmap.width,
            bitmap.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)
    val color = Color.RED
    val paint = Paint()
    val rect = Rect(0, 0, bitmap.width, bitmap.height)
    val rectF = RectF(rect)

    paint.isAntiAlias = true
    // Clears the canvas to fully transparent so the pixels outside the oval stay empty.
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = color
    canvas.drawOval(rectF, paint)

    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, rect, rect, paint)

    return output
}

/**
 * Takes the large icon stored in the notification's CarExtender and returns it rounded; a null
 * notification or a missing icon gives null.
 */
fun getLarge(notif: Notification?): Bitmap? {
    if (notif == null) return null

    var carExtender = Notification.CarExtender(notif)
    return getCircleBitmap(carExtender.largeIcon)
}

/**
 * Only notifications carrying a CarExtender unread conversation have a read intent; all others
 * return null.
 */
fun getReadIntent(notif: Notification): PendingIntent? {
    var carExtender = Notification.CarExtender(notif)
    val conversation = carExtender.unreadConversation
    if (conversation != null) {
        return conversation.readPendingIntent
    } else return null
}

/**
 * Opens the system screen where the user grants notification-listener access; the outcome comes
 * back to act's onActivityResult under request.
 */
fun startRequestNotification(act: Activity, request: Int) {
    Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).apply {
        act.startActivityForResult(this, request)
    }
}

/**
 * All fields are filled inside one try block, so an exception stops filling at that point, and the
 * partly filled item is still logged and returned.
 */
fun parseNotif(sbn: StatusBarNotification): Notif {
    val notification = sbn.notification
    val item = Notif()
    try {
        item.id = sbn.key
        item.pkg = sbn.packageName
        item.time = sbn.postTime
        item.pendingIntent = notification.contentIntent
        item.canable = sbn.isClearable
        item.contentView = notification.contentView
        item.bigContenView = notification.bigContentView
        item.iconPath = getIconPath(item.pkg, notification)
        item.iconDrawable = getIconDrawable(item.pkg, notification)
        item.count = notification.number
        item.flag = notification.flags

        // From API 23 on, the large icon comes rounded from the CarExtender; below that, the raw
        // notification.largeIcon is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            item.bm_large = getLarge(notification)
        } else {
            if (item.bm_large == null) {
                item.bm_large = notification.largeIcon
            }
        }
        // The text fields keep Notif's defaults when the notification has no extras.
        val extras = notification.extras
        extras?.apply {
            item.idNotif = getNotifInt(extras, IDNOTIF)
            item.title = getNotifString(extras, TITLE)
            item.body = getNotifString(extras, TEXT)
            item.subText = getNotifString(extras, SUBTEXT)// android.subText
            item.textInfo = getNotifString(extras, TEXTINFO)
        }
    } catch (e: Exception) {
        log("ERRRORRRR: $e")
    }
    log("notification: parse ->  ${item.pkg} --> ${item.title} --> ${item.body}")
    return item
}
