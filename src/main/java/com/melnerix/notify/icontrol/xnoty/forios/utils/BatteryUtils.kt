/*
 * Reads the battery level and charger state from the sticky ACTION_BATTERY_CHANGED broadcast;
 * registerReceiver with a null receiver returns the last such Intent without subscribing.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

fun Intent.getBatteryLevel(): Int {
    // Raw EXTRA_LEVEL, not divided by EXTRA_SCALE; -1 when the extra is absent.
    return getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
}

fun Context.getBatteryLevel(): Int {
    val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = registerReceiver(null, iFilter)
    return batteryStatus!!.getBatteryLevel()
}

fun Context.checkChanging(): Boolean {
    val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    val batteryStatus = registerReceiver(null, iFilter)
    // True for any charger (USB, AC or wireless).
    return batteryStatus!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0
}
