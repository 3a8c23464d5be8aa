/*
 * Forwards cellular signal changes to the service's status bar view, scaled down to a small level.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.telephony.PhoneStateListener
import android.telephony.SignalStrength

import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeNetworkStrength
import com.melnerix.notify.icontrol.xnoty.forios.service.IService

class NetworkStrengthListener(var service: IService) : PhoneStateListener() {
    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
        super.onSignalStrengthsChanged(signalStrength)
        // gsmSignalStrength is an ASU value from 0 to 31, or 99 when unknown. Integer division by
        // 5 maps 31 to 6, 12 to 2 and 99 to 19.
        log("network: " + signalStrength.gsmSignalStrength/5)
        service.statusbar_view?.changeNetworkStrength(signalStrength.gsmSignalStrength/5)
    }
}
