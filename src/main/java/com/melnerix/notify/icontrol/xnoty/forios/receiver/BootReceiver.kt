/*
 * Starts IService with the delivered context whenever this receiver gets a broadcast.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melnerix.notify.icontrol.xnoty.forios.service.IService

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context?, intent: Intent?) {
        // The context is nullable here, and when it is null nothing is started.
        ctx?.let {
            IService.start(it)
        }
    }
}
