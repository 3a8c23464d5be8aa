/*
 * Holds one shared Handler on the main looper, so work posted to it runs on the UI thread.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.os.Handler
import android.os.Looper

val hanUi = Handler(Looper.getMainLooper())
