/*
 * Reads and writes the system 12/24-hour setting, using FOMAT_12 and FOMAT_24 as its stored values
 * and reporting a write's outcome by toast.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.provider.Settings

import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.view.showToast

const val FOMAT_12 = 12
const val FOMAT_24 = 24

fun getHourFormat(): Int {
    var format = FOMAT_12
    try {
        // Falls back to FOMAT_12 when the setting was never set or holds no number, since getInt
        // then throws.
        format = Settings.System.getInt( App.intance.contentResolver, Settings.System.TIME_12_24)
    } catch (e: Exception) {

    }
    return format
}

fun changeHourFormat(value: Int) {
    try {
        // Writing system settings needs the WRITE_SETTINGS grant; without it putInt throws, which
        // is only logged and shows no toast.
        val result = Settings.System.putInt(App.intance.contentResolver, Settings.System.TIME_12_24, value)
        if (result)
            showToast(App.intance.getString(R.string.success))
        else
            showToast(App.intance.getString(R.string.error))
    } catch (e: Exception) {
        log("error chagne time format: $e")
    }
}
