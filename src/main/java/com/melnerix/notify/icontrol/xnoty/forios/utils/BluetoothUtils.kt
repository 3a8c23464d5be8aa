/*
 * Reads and flips the default Bluetooth adapter's enabled flag; onOrOffBluetooth returns the state
 * it asked for, which enable and disable only start switching to.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.bluetooth.BluetoothAdapter

fun isEnableBluetooth(): Boolean {
    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    return mBluetoothAdapter.isEnabled
}

fun onOrOffBluetooth():Boolean {
    val status = !isEnableBluetooth()
    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    if (status)
        mBluetoothAdapter.enable()
    else
        mBluetoothAdapter.disable()

    return status
}
