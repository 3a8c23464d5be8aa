package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.AlarmClock
import android.provider.MediaStore
import com.base.helper.log

/**
 * Each opens another app from any Context (overlays call these), so NEW_TASK is set. A missing app
 * is logged and nothing opens.
 */
private fun startApp(context: Context, intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        log("ERROR: no app for ${intent.action} $e")
    }
}

fun openCamera(context: Context) {
    startApp(context, Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
}

fun openAlarm(context: Context) {
    startApp(context, Intent(AlarmClock.ACTION_SHOW_ALARMS))
}

fun openCalculator(context: Context) {
    startApp(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR))
}
