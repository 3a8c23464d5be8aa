/*
 * Hosts the status bar, notch and background views as a service and keeps them in step with stored
 * preferences. start(context, intent, resultCode) passes the projection intent and result code as
 * "DATA" and "RESULT_CODE" extras, but only while IS_RUNNING is false. The one-argument start and
 * stop simply start or stop the service. Once the base class calls onServiceReady, the service
 * applies its layout and defaults, registers a receiver and subscribes to preference changes. From
 * then on, onSharedPreferenceChanged routes each known key to the matching view or helper, and
 * onDestroy removes the receiver and the listener.
 */
package com.melnerix.notify.icontrol.xnoty.forios.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.base.helper.log
import com.base.service.BaseService
import com.melnerix.notify.icontrol.xnoty.forios.helper.changeCarreName
import com.melnerix.notify.icontrol.xnoty.forios.helper.enableBattery
import com.melnerix.notify.icontrol.xnoty.forios.helper.loadDefaultSetting
import com.melnerix.notify.icontrol.xnoty.forios.helper.putTransparentLayout
import com.melnerix.notify.icontrol.xnoty.forios.helper.setControlEnable
import com.melnerix.notify.icontrol.xnoty.forios.helper.setEnable
import com.melnerix.notify.icontrol.xnoty.forios.helper.setNotifEnable
import com.melnerix.notify.icontrol.xnoty.forios.receiver.registerEvent
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.BackgroundDialog
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsNotch
import com.melnerix.notify.icontrol.xnoty.forios.utils.getCarrierName
import com.melnerix.notify.icontrol.xnoty.forios.view.BackgroundBlurView
import com.melnerix.notify.icontrol.xnoty.forios.view.NotchView
import com.melnerix.notify.icontrol.xnoty.forios.view.StatusbarView

class IService : BaseService(true), OnSharedPreferenceChangeListener {

    var intentProjection: Intent? = null
    var resultCode: Int = 0
    var mProjection: MediaProjection? = null
    var mImagerReader: ImageReader? = null
    var virtualDisplay: VirtualDisplay? = null

    public var statusbar_view: StatusbarView? = null
    public var notch_view: NotchView? = null
    public var background_container: BackgroundBlurView? = null
    /**
     * Lazy, so the system service is looked up only on first access.
     */
    val managerProjection: MediaProjectionManager by lazy {
        getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    var receiver: BroadcastReceiver? = null

    companion object {
        var IS_RUNNING = false
        /**
         * Starts at -1. It becomes 0 when USE_BACKGROUND holds anything other than BLUR, and -1
         * again when it holds BLUR.
         */
        var IS_TYPE_USE_PROJECTION = -1

        fun start(context: Context, intentProject: Intent, resultCode: Int) {
            // IS_RUNNING is set only in onServiceReady, so once the service is ready a later call
            // is ignored and its projection intent is dropped.
            if (!IS_RUNNING) {
                val intentSer = Intent(context, IService::class.java)
                val bundle = Bundle()
                bundle.apply {
                    putParcelable("DATA", intentProject)
                    putInt("RESULT_CODE", resultCode)
                }
                intentSer.putExtras(bundle)
                context.startService(intentSer)
            }
        }

        /**
         * Sends no extras and skips the IS_RUNNING check.
         */
        fun start(context: Context) {
            val intentSer = Intent(context, IService::class.java)
            context.startService(intentSer)
        }

        fun stop(context: Context) {
            val intentSer = Intent(context, IService::class.java)
            context.stopService(intentSer)
            // The flag is cleared here as soon as the stop is requested; onDestroy does not reset
            // it.
            IS_RUNNING = false
        }
    }

    override fun onServiceReady() {

        val start = System.currentTimeMillis()

        IS_RUNNING = true

        putTransparentLayout()
        loadDefaultSetting()
        // The returned receiver is kept so that onDestroy can unregister it.
        receiver = registerEvent()
        val data = UtilShareFrefence.getInstance(this)
        data.addListenner(this)
        // This write happens after the listener is attached, but "FRIST_OPEN" matches no branch in
        // onSharedPreferenceChanged, so nothing is applied for it.
        data.putBoolean("FRIST_OPEN", true)

        val end = System.currentTimeMillis()
        log("time: ${end - start}")
    }

    override fun onStart(intent: Intent?, flags: Int, startID: Int) {}

    override fun onSharedPreferenceChanged(pref: SharedPreferences, key: String) {
        log("service change $key  ---> $statusbar_view ---> ${statusbar_view?.visibility} --> ")

        // Keys not listed below are ignored. Each read falls back to the given default when the
        // key is missing.
        when (key) {
            "ENABLE_ALL" -> {
                setEnable(pref.getBoolean(key, true))
            }
            "ENABLE_BATTERY" -> {
                statusbar_view?.let {
                    it.enableBattery(pref.getBoolean(key, false))
                }
            }
            "PATH_BACKGROUND" -> {
                statusbar_view?.currentBackground = null
            }
            "USE_BACKGROUND" -> {
                // For example, a stored BLUR gives IS_TYPE_USE_PROJECTION = -1 and
                // changeRadius(true). Any other value, including DEFAULT when the key is unset,
                // gives 0 and changeRadius(false).
                if (pref.getInt(key, BackgroundDialog.DEFAULT) != BackgroundDialog.BLUR) {
                    IS_TYPE_USE_PROJECTION = 0
                } else {
                    IS_TYPE_USE_PROJECTION = -1
                }
                background_container?.changeRadius(pref.getInt(key, BackgroundDialog.DEFAULT) == BackgroundDialog.BLUR)
            }
            "ENABLE_NOTY" -> {
                setNotifEnable(pref.getBoolean(key, true))
            }
            "ENABLE_NOTCH" -> {
                notch_view?.checkNotch()
            }

            "NET_NAME_CUSTOM", "ENABLE_NET_NAME" -> statusbar_view?.apply {
                // Both keys land here, so changing either one reapplies the name and the on/off
                // flag together. The name falls back to getCarrierName() when no custom name is
                // stored.
                val carrierName = pref.getString("NET_NAME_CUSTOM", getCarrierName())
                changeCarreName(carrierName, pref.getBoolean("ENABLE_NET_NAME", true))
            }

            "ENABLE_CONTROL" -> {
                setControlEnable(pref.getBoolean(key, true))
            }
            "APPS" -> {
                statusbar_view?.layout_control?.changeListApps()
            }
            "NOTCH_SIZE" -> {
                // The size defaults to 40 when unset. requestLayout follows so the image is
                // measured again with the new size.
                notch_view?.setViewNotch(pref.getInt(key, 40))

                notch_view?.imageNotch?.requestLayout()
            }

            "NOTCH_COLOR" -> {
                val utilsNotch = UtilsNotch.getInstance()
                // The stored int, defaulting to 11, is resolved through UtilsNotch to an item
                // whose image resource is shown in the notch.
                val notchItem = utilsNotch.getNotchItemId(pref.getInt(key, 11))
                notch_view?.imageNotch?.setImageResource(notchItem.image)
            }
        }
    }

    override fun onDestroy() {
        try {
            // Any exception from unregistering is swallowed, so the listener removal and
            // super.onDestroy still run.
            unregisterReceiver(receiver)
        } catch (e: Exception) {

        }
        // Removes the same instance that onServiceReady added, so later preference writes no
        // longer reach this destroyed service.
        UtilShareFrefence.getInstance(this).removeListenner(this)
        log("destroy service")
        super.onDestroy()
    }
}
