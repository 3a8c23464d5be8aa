/*
 * Shows a short toast through the application context, so no Activity is needed.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view

import android.widget.Toast

import com.melnerix.notify.icontrol.xnoty.forios.App

fun showToast(message: String, type: Int = 0) {
    Toast.makeText(App.intance, message, Toast.LENGTH_SHORT).show()
}
