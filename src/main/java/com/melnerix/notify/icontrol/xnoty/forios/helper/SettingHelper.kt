/*
 * Extension functions that run the settings screen. loadSetting sets the switches from the two
 * services' running state and from stored booleans. listnerView wires the rows: row clicks write
 * preferences through changePref or ask for a permission, and switch checked-change listeners show
 * or hide the overlays through setEnable. All of them share the activity's mPref and hanUi, and
 * listnerView registers the activity with UtilShareFrefence. The file-level anim flag is shared by
 * every SettingActivity instance.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.widget.NestedScrollView
import android.view.View

import com.base.helper.gone
import com.base.helper.log
import com.base.helper.showToast
import com.base.helper.visible
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.AppsActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.OptionNotchActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.SettingActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.BackgroundDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.FeedBackDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.FomatHourDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.NetNameDialog
import com.melnerix.notify.icontrol.xnoty.forios.utils.FOMAT_12
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission
import com.melnerix.notify.icontrol.xnoty.forios.utils.getHourFormat
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.activity_setting.*

var anim: Boolean = false
/**
 * Alpha the blocking overlay fades to when a feature is off, so the content under it shows dimmed
 * while the overlay still takes the taps.
 */
const val ALPHA_VALUE = 0.6f

// Fades out the blocking overlay when enabled; otherwise shows it dimmed and toasts mess on tap
fun SettingActivity.setEnable(v: View, isCheck: Boolean, mess: String){
    log("view change: $v --> $isCheck")
    // On enable, the fade to 0 runs first and gone() is posted 500 ms later, so the overlay
    // disappears only once the fade is over. On disable, the overlay is made visible before its
    // alpha animation starts, and it keeps a tap listener that toasts mess.
    if (isCheck){
        v.animate().alpha(0f).start()
        hanUi.postDelayed({
            v.gone()
        }, 500)
    } else {
        v.visible()
        v.setOnClickListener {
            showToast(mess)
        }
        v.animate().alpha(ALPHA_VALUE).start()
    }
}

fun SettingActivity.listnerView(){

    // Re-enables all three rows that the enable-all click disabled; the two sub-rows wait 500 ms,
    // the same delay setEnable uses to hide the overlay.
    btn_enable_all.setOnCheckedChangeListener { view, isChecked ->
        setEnable(fr_enable_all, isChecked, getString(R.string.enable_all_frist))
        layout_enable_all.isEnabled = true
        hanUi.postDelayed({
            layout_enable_noty.isEnabled = true
            layout_enable_control.isEnabled = true
        }, 500)
    }
    // Only the notification row is re-enabled, after the same 500 ms delay.
    btn_enable_noty.setOnCheckedChangeListener { view, isChecked ->
        setEnable(fr_enable_notif, isChecked, getString(R.string.enable_notif_frist))
        hanUi.postDelayed({
            layout_enable_noty.isEnabled = true
        }, 500)
    }

    // The control row is re-enabled at once, with no delay.
    btn_enable_control.setOnCheckedChangeListener { view, isChecked ->
        setEnable(fr_enable_control, isChecked, getString(R.string.enable_control_frist))
        layout_enable_control.isEnabled = true

    }

    // The activity itself is passed in as the listener, so it gets the callbacks from the shared
    // preference wrapper.
    UtilShareFrefence.getInstance(this).addListenner(this)

    layout_enable_all.setOnClickListener {
        // All three rows stay disabled until a switch's checked-change listener re-enables them;
        // when the permission dialog is shown instead, they are enabled again at once.
        it.isEnabled = false
        layout_enable_noty.isEnabled = false
        layout_enable_control.isEnabled = false
        // A missing ENABLE_ALL counts as true, so the first tap takes the turn-off branch. Turning
        // on needs the draw-over-apps permission; it starts IService and sets ENABLE_ALL and
        // ENABLE_NOTCH. Turning off clears four keys and does not stop the service here.
        if (!mPref.getBoolen("ENABLE_ALL", true)){
            if (UtilsPermission.checkDrawPermission(this)){
                IService.start(this)
                changePref(this,"ENABLE_ALL",true)
                changePref(this,"ENABLE_NOTCH",true)
            } else {
                it.isEnabled = true
                layout_enable_noty.isEnabled = true
                layout_enable_control.isEnabled = true
                showConfirmRequestPermission(this, getString(R.string.mess_enable_draw), "", PermissionActivity.PER_DRAW)
            }
        } else {
            changePref(this,"ENABLE_NOTY",false)
            changePref(this,"ENABLE_ALL",false)
            changePref(this,"ENABLE_CONTROL",false)
            changePref(this,"ENABLE_NOTCH",false)
        }
    }

    layout_enable_noty.setOnClickListener {
        it.isEnabled = false
        val isNotyEnabled  = mPref.getBoolen("ENABLE_NOTY", true)
        log("INotif: $isNotyEnabled  --> ${btn_enable_noty.isChecked} --> ${INotificationService.ISRUNNING}")
        // When the pref is true, the tap turns it off. Otherwise, with the notification service
        // running, the pref is set to the opposite of the switch's current state. Without the
        // service, the row is re-enabled and notification access is requested.
        if (mPref.getBoolen("ENABLE_NOTY", true)){
            changePref(this,"ENABLE_NOTY",false)
        } else {
            if (INotificationService.ISRUNNING){
                if(btn_enable_noty.isChecked){
                    changePref(this,"ENABLE_NOTY",false)
                } else {
                    changePref(this,"ENABLE_NOTY",true)
                }
            } else {
                it.isEnabled = true
                showConfirmRequestPermission(this, getString(R.string.title_enable_noitf), getString(R.string.mess_enable_notif), PermissionActivity.PER_TYPE_NOTIFICATION)

            }
        }
    }

    layout_enable_control.setOnClickListener{
        it.isEnabled = false
        // This row decides from the switch's checked state, not from the pref. Turning it on needs
        // the write-settings permission.
        if (!btn_enable_control.isChecked){
            if (UtilsPermission.checkWireSetting(this)){
                changePref(this,"ENABLE_CONTROL",true)
            } else {
                it.isEnabled = true
                showConfirmRequestPermission(this, getString(R.string.title_enable_control), getString(R.string.mess_enable_control), PermissionActivity.PER_SETTING)
            }
        } else {
            changePref(this,"ENABLE_CONTROL",false)
        }
    }

    // Each tap flips the stored flag through the one-argument changePref.
    layout_enable_carrier.setOnClickListener {
        changePref(this,"ENABLE_NET_NAME")
    }
    layout_enable_battery.setOnClickListener {
        changePref(this,"ENABLE_BATTERY")
    }
    // The time-format and carrier-name dialogs both need the write-settings permission. Each
    // permission request passes its own PermissionActivity code.
    layout_format_time.setOnClickListener {
        if (UtilsPermission.checkWireSetting(this)) {
            FomatHourDialog(this).showDialog(this)
        }else{
            showConfirmRequestPermission(this, getString(R.string.title_enable_control), getString(R.string.mess_enable_setting_2), PermissionActivity.PER_FORMAT_TIME)
        }
    }

    layout_change_carrier.setOnClickListener {
        if (UtilsPermission.checkWireSetting(this)) {
            NetNameDialog(this).showDialog(this)
        }else{
            showConfirmRequestPermission(this, getString(R.string.title_enable_control), getString(R.string.mess_enable_setting_2), PermissionActivity.PER_CHANGE_CARRIE_NAME)
        }
    }

    layout_set_background.setOnClickListener {
        BackgroundDialog(this).showDialog(this)
    }

    layout_custom_notch.setOnClickListener{
        OptionNotchActivity.start(this)
    }

    layout_customize_control.setOnClickListener{
        AppsActivity.start(this)
    }

    btn_feed_back.setOnClickListener {
        FeedBackDialog(this).show()
    }

    rate_app.setOnClickListener {
        // Tries the market: URI first. If no activity handles it, it falls back to the web store
        // page for the same package.
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent("android.intent.action.VIEW", uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                    Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    open_other_app.setOnClickListener {
        // If no app can open the developer page, it only shows an error toast.
        val uri: Uri = Uri.parse("https://play.google.com/store/apps/developer?id=Control+Panel+Team")
        val goToMarket = Intent("android.intent.action.VIEW", uri)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            showToast(getString(R.string.error_activity))
        }
    }

    UtilLog.log("setOnScrollChangeListener: SET")
    nested_scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        if (scrollY > nested_scroll.maxScrollAmount / 2){
            // anim stays true for the whole 200 ms shrink-and-fade, so scroll events during it
            // don't start it again. onAnimationEnd sets the button gone and clears the flag.
            if (btn_feed_back.visibility == View.VISIBLE && !anim){
                anim = true
                btn_feed_back.animate()
                        .scaleX(0.1f).scaleY(0.1f)
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                btn_feed_back.gone()
                                anim = false
                            }
                        })
            }
        }else{
            UtilLog.log("setOnScrollChangeListener: SHOW 1" + btn_feed_back.visibility)
            // Only a fully hidden button is brought back. setListener(null) removes the hide
            // listener, so the end of the show animation does not call gone() again.
            if (btn_feed_back.visibility == View.GONE){
                UtilLog.log("setOnScrollChangeListener: SHOW 2")
                btn_feed_back.visible()
                btn_feed_back.animate()
                        .scaleX(1f).scaleY(1f)
                        .alpha(1f)
                        .setDuration(200)
                        .setListener(null)
                        .start()
            }
        }
    })

}
fun SettingActivity.loadSetting() {
    btn_enable_noty.isChecked = INotificationService.ISRUNNING
    btn_enable_all.isChecked = IService.IS_RUNNING
    btn_show_net_name.isChecked = mPref.getBoolen("ENABLE_NET_NAME", true)
    btn_show_battery_info.isChecked = mPref.getBoolen("ENABLE_BATTERY", true)
    btn_enable_control.isChecked = mPref.getBoolen("ENABLE_CONTROL", true)
    // Shows "12hour" only when getHourFormat() returns FOMAT_12; every other value shows "24hour".
    tv_fomat_hour.text = if ( getHourFormat() == FOMAT_12 ) "12hour" else "24hour"
    mPref.putBoolean("ENABLE_NOTY", INotificationService.ISRUNNING)
    mPref.putBoolean("ENABLE_ALL", IService.IS_RUNNING)

    log("ISRUNNING SERVICE: ${IService.IS_RUNNING}")

    // When enable-all is off, only its overlay is shown. The notification and control overlays are
    // checked only when enable-all is on.
    if (!btn_enable_all.isChecked){
        setEnable(fr_enable_all, false, getString(R.string.enable_all_frist))
    }else {
        if (!btn_enable_noty.isChecked){
            setEnable(fr_enable_notif, false, getString(R.string.enable_notif_frist))
        }
        if(!btn_enable_control.isChecked){
            setEnable(fr_enable_control, false, getString(R.string.enable_control_frist))
        }
    }
}
fun changePref(activity: SettingActivity, key: String) {
    // A missing key is read as true, so the first toggle of an unset key stores false.
    val toggled = !(activity.mPref.getBoolen(key, true))
    activity.mPref.putBoolean(key, toggled)
}
/**
 * Writes the given value as is, with no toggling.
 */
fun changePref(activity: SettingActivity, key: String, value: Boolean) {
    activity.mPref.putBoolean(key, value)
}
