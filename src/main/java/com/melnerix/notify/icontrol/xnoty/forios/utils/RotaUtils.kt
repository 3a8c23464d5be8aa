/*
 * Reads and flips the system auto-rotate setting, ACCELEROMETER_ROTATION, where 1 means rotation
 * follows the sensor.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.provider.Settings

import com.melnerix.notify.icontrol.xnoty.forios.App

fun isRotaEnable(): Boolean {
    try {
        return Settings.System.getInt(App.intance.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION) == 1
    } catch (e: Settings.SettingNotFoundException) {
        e.printStackTrace()
        return false
    }
}

/**
 * Returns the new state. A missing setting reads as off, so in that case the first call turns
 * rotation on.
 */
fun openOrLockRota(): Boolean {
    val value = !isRotaEnable()
    Settings.System.putInt(App.intance.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION, if (value) 1 else 0)
    return value
}
