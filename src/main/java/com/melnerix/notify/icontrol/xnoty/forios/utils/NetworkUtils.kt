/*
 * Classifies the current connection, reads the carrier name and signal strength, and switches
 * Wi-Fi and mobile data. checkNetwork prefers Wi-Fi over mobile, and onOrOffNetwork relies on it:
 * it flips Wi-Fi when Wi-Fi is connected, then calls the connectivity service's hidden
 * setMobileDataEnabled by reflection. Most functions use App.intance's system services, while the
 * Context extensions use their receiver.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.App

const val NO_CONNECT = -1
const val MOBILE_CONNECT = 0
const val WIFI_CONNECT = 1

fun checkNetwork(): Int {
    val connMgr = App.intance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A device without a network type (a Wi-Fi-only tablet has no mobile one) gets no info for it.
    val isWifiConn = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
    val isMobileConn = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true
    // Wi-Fi wins when both report connected, so that case gives WIFI_CONNECT.
    return if (isWifiConn) WIFI_CONNECT else if (isMobileConn) MOBILE_CONNECT else NO_CONNECT
}

fun getCarrierName(): String {
    val manager = App.intance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return manager.networkOperatorName
}

fun addOnNetworkStrength(phoneStateListener: PhoneStateListener) {
    val tm = App.intance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // The listener keeps getting signal-strength callbacks until it is passed to listen with
    // LISTEN_NONE, which nothing here does.
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
}

@SuppressLint("WifiManagerLeak")
fun Context.getWifiStrength(): Int {
    val wifiManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
    val numberOfLevels = 4
    val wifiInfo = wifiManager.connectionInfo
    log("wifi: ${wifiInfo.rssi}")
    // With four levels the result runs from 0 to 3, higher meaning stronger.
    return WifiManager.calculateSignalLevel(wifiInfo.rssi, numberOfLevels)
}

@SuppressLint("WifiManagerLeak")
fun onOrOffWifi(): Boolean {
    // Wi-Fi counts as on when its radio is enabled, connected or not, so this call switches it off.
    val wifiManager = App.intance.getSystemService(Context.WIFI_SERVICE) as WifiManager
    var isWifiEnable = wifiManager.isWifiEnabled
    isWifiEnable = !isWifiEnable
    wifiManager.isWifiEnabled = isWifiEnable

    // Returns the state asked for, not one read back from the manager.
    return isWifiEnable
}

fun onOrOffNetwork(): Boolean {
    // Both the value sent to setMobileDataEnabled and the result.
    var isNetWorkConnected = true
    try {
        if (checkNetwork() == WIFI_CONNECT)
            onOrOffWifi()

        // Read again after the Wi-Fi toggle. If mobile is the connection, false is sent and
        // returned; otherwise true is, e.g. with nothing connected mobile data is turned on and
        // true comes back.
        if (checkNetwork() == MOBILE_CONNECT)
            isNetWorkConnected = false

        // setMobileDataEnabled is hidden, so it is reached through the manager's internal service
        val conman = App.intance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val conmanClass = Class.forName(conman.javaClass.name)
        val iConnectivityManagerField = conmanClass.getDeclaredField("mService")
        iConnectivityManagerField.isAccessible = true
        val iConnectivityManager = iConnectivityManagerField.get(conman)
        val iConnectivityManagerClass = Class.forName(iConnectivityManager.javaClass.name)
        // The hidden method takes a primitive boolean, so its parameter type is
        // java.lang.Boolean.TYPE, not the boxed class.
        val setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", java.lang.Boolean.TYPE)
        setMobileDataEnabledMethod.isAccessible = true

        setMobileDataEnabledMethod.invoke(iConnectivityManager, isNetWorkConnected)
    } catch (e: Exception) {
        log("ERROR ON/OFF NETWORK: $e")
        // Any reflection failure returns false, even if Wi-Fi was already toggled above.
        isNetWorkConnected = false
    }
    return isNetWorkConnected
}
