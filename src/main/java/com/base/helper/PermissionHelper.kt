/*
 * Checks runtime permissions: hasPermission only reports, while checkPermission also asks for them
 * through the given activity or fragment. The grant result comes back later through that
 * component's callback with the same requestCode.
 */
package com.base.helper

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

//any instance of activity or fragment
fun Context.checkPermission(any: Any?, strings: Array<String>, requestCode: Int = 0): Boolean {
    // Below Android M permissions are granted at install, so both functions return true without
    // checking.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        for (permission in strings) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                any?.let {
                    if (it is AppCompatActivity)
                        // The whole array is requested, not just the missing entries.
                        it.requestPermissions(strings, requestCode)
                    else if (it is Fragment)
                        it.requestPermissions(strings, requestCode)
                }
                return false
            }
        }
    return true
}

fun Context.hasPermission(strings: Array<String>): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        for (permission in strings) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false
        }
    return true
}
