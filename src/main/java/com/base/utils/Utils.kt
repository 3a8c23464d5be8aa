/*
 * Helpers that launch other apps or their store pages, share a store link, fire pending intents,
 * and query running processes and the phone number; launch failures fall back to a store page or a
 * toast, and start intents add FLAG_ACTIVITY_NEW_TASK so a non-activity context can start them.
 */
package com.base.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import android.widget.Toast
import com.base.LibApp
import com.base.helper.log
import com.base.helper.showToast

fun goToStore(context: Context, pkg: String) {
    val uri = Uri.parse("market://details?id=$pkg")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_NEW_TASK
    )
    // Without an app handling market: URIs, startActivity throws and the browser Play Store
    // address is opened instead.
    try {
        context.startActivity(goToMarket)
    } catch (e: Exception) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

}

fun share(context: Context, pkg:String){
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    sendIntent.putExtra(Intent.EXTRA_TEXT, "Visit to: https://play.google.com/store/apps/details?id=${pkg}")
    sendIntent.type = "text/plain"
    // If no activity accepts the text/plain send, the error is logged and a toast shown.
    try {
        context.startActivity(sendIntent)
    } catch (e: Exception) {
        log("errrrrrrr share this aps: ${e.toString()}")
        Toast.makeText(context, "Error share this time!", Toast.LENGTH_SHORT).show()
    }
}

fun goToApps(context: Context, pkg: String, error:String) {
    log("PKG: $pkg")
    try {
        // Returns null for a package that is not installed; the !! then throws, and the catch
        // opens its store page with the error toast.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(pkg)
        launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launchIntent)// null pointer check in case package name was not found
    } catch (e: Exception) {
        goToStore(context, pkg)
        context.showToast(error)
    }
}


fun goToPendingIntent(context: Context, pkg:String, pending: PendingIntent?, error: String) {
    log("pendingIntent: $pending")
    // A null pending intent does nothing at all.
    if (pending != null) {
        try {
            pending.send()
        } catch (e: Exception) {
            log("ERROR: ${e.toString()}")
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one; the store opens one second after the failure.
            Handler().postDelayed({
                try {
                    goToStore(context, pkg)
                } catch (e: Exception) {
                    context.showToast(error)
                }
            }, 1000)
        }
    }
}

fun getTopActivityRunning(): String {
    val mActivityManager = LibApp.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // KITKAT_WATCH is API 20; above it the first running process name is returned, otherwise the
    // top activity package of the first running task.
    return if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            mActivityManager.runningAppProcesses[0].processName
        } else {
            mActivityManager.getRunningTasks(1)[0].topActivity.packageName
    }
}

fun isAppRunning(context: Context, packageName: String): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val procInfos = activityManager.runningAppProcesses
    // runningAppProcesses may be null, which is treated as not running.
    return if (procInfos != null) {
        for (processInfo in procInfos) {
            if (processInfo.processName == packageName) {
                return true
            }
        }
        return false
    } else {
        false
    }
}

@SuppressLint("MissingPermission")
fun getPhone(context: Context):String{
    val tMgr: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Returns an empty string when READ_PHONE_STATE is not granted, so callers cannot tell a
    // denied permission from a missing number.
    return if (ActivityCompat.checkSelfPermission(
            context,
            android.Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ){
        ""
    }else{
        // The number is null where the device reports none, e.g. without a SIM.
        tMgr.line1Number ?: ""
    }
}
