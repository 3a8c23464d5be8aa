/*
 * Subscribes an IService to system status broadcasts and two app-defined actions, and sends all of
 * them to one IServiceReceiver. It also attaches a NetworkStrengthListener for cellular signal
 * changes. The extension builds the filter, registers the receiver on the service, then adds the
 * listener. It returns the registered receiver, which is the handle to pass to unregisterReceiver.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.utils.addOnNetworkStrength

fun IService.registerEvent(): BroadcastReceiver =
    with(IntentFilter()) {
        addAction(action_connect_change)
        addAction(action_battery_change)
        addAction(action_power_connected)
        addAction(action_power_disconnected)
        addAction(action_wifi_strength)

        addAction(action_request_projection)
        addAction(action_open_notif)
        addAction("android.media.VOLUME_CHANGED_ACTION")
        // Inside with() the receiver `this` is the IntentFilter, so the service has to be named by
        // its label.
        IServiceReceiver(this@registerEvent).also {
            registerReceiver(it, this)
            addOnNetworkStrength(NetworkStrengthListener(this@registerEvent))
        }
    }

/**
 * IServiceReceiver matches this action by its literal string, so any change here must be made
 * there too.
 */
const val action_open_notif = "action.open_notification"
const val action_wifi_strength = WifiManager.RSSI_CHANGED_ACTION
const val action_connect_change = ConnectivityManager.CONNECTIVITY_ACTION
const val action_battery_change = Intent.ACTION_BATTERY_CHANGED
const val action_power_connected = Intent.ACTION_POWER_CONNECTED
const val action_power_disconnected = Intent.ACTION_POWER_DISCONNECTED
const val action_request_projection = "action.request_projection"
