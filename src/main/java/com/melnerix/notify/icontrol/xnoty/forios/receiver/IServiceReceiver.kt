/*
 * Turns broadcasts into updates of the service's status bar view and its layout_control, into
 * projection state on the service, or into a posted volume message. Each branch is picked by the
 * intent action, and actions that match no branch do nothing. View updates use safe calls, so
 * while statusbar_view or layout_control is null the update is dropped, not queued.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import com.base.helper.log
import com.base.helper.post
import com.base.message.DefaultMessage
import com.melnerix.notify.icontrol.xnoty.forios.helper.setNotifEnable
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeBatteryLevel
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeConnectivity
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeWifiStrength
import com.melnerix.notify.icontrol.xnoty.forios.helper.changingBattery
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.utils.getBatteryLevel
import com.melnerix.notify.icontrol.xnoty.forios.utils.checkNetwork
import com.melnerix.notify.icontrol.xnoty.forios.utils.getWifiStrength

class IServiceReceiver(var service : IService
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when(intent.action){
            "action.open_notification" -> service.setNotifEnable(true)
            action_wifi_strength -> {
                // The strength is read again from the service, not from the intent's extras.
                val strength = service.getWifiStrength()
                log("level wifi: " + strength)
                service.statusbar_view?.changeWifiStrength(strength)
                service.statusbar_view?.layout_control?.changeWifiStrength(strength)
            }

            action_connect_change -> {
                log("change connectitvity: " + checkNetwork())
                // checkNetwork() is evaluated separately for each view, so each one gets the state
                // at the moment of its own call.
                service.statusbar_view?.changeConnectivity(checkNetwork())
                service.statusbar_view?.layout_control?.changeConnectivity(checkNetwork())
            }

            action_power_connected -> {
                log("power connect")
                service.statusbar_view?.changingBattery()
                service.statusbar_view?.layout_control?.changingBattery(true)
            }

            action_power_disconnected -> {
                log("power disconnect")
                service.statusbar_view?.changingBattery(false)
                service.statusbar_view?.layout_control?.changingBattery(false)
            }

            action_battery_change -> {
                // The level comes from this broadcast's extras. Because the battery broadcast is
                // sticky, it is also delivered once as soon as the receiver is registered.
                var level_battery = intent.getBatteryLevel()
                service.statusbar_view?.changeBatteryLevel(level_battery)
                service.statusbar_view?.layout_control?.changeBatteryLevel(level_battery)


            }

            action_request_projection ->{

                log("ERROR PROJECTION " + intent)
                // Any failure here is only logged, such as missing extras, or a DATA entry that is
                // absent or not an Intent.
                try {
                    var bundle = intent.extras
                    // A missing RESULT_CODE gives 0.
                    service.resultCode = bundle.getInt("RESULT_CODE", 0)
                    service.intentProjection = bundle.getParcelable<Parcelable>("DATA") as Intent
                    // This is set last, so the flag becomes 1 only after both resultCode and
                    // intentProjection were assigned. A failed read leaves the flag as it was.
                    IService.IS_TYPE_USE_PROJECTION = 1
                }catch (e : Exception){
                    log("ERROR PROJECTION " + e.toString())
                }

            }

            "android.media.VOLUME_CHANGED_ACTION" ->{
                log("change volum--> " + intent.extras.get("android.media.EXTRA_VOLUME_STREAM_VALUE"))
                // The posted value is the raw extra, which is null when the extra is absent.
                post(DefaultMessage(event_volum_change, intent.extras.get("android.media.EXTRA_VOLUME_STREAM_VALUE")))
            }
        }
    }
}
