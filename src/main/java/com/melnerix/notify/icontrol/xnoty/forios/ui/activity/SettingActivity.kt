/*
 * Settings screen that keeps its switches in step with stored preferences and starts the
 * permission, projection and gallery flows behind them. Preference changes arrive in
 * onSharedPreferenceChanged, which may write more preferences or show a permission prompt before
 * it refreshes the matching switch. The IControlSetting callbacks apply dialog choices for hour
 * format, network name and background source. Results return through onActivityResult for the
 * gallery and through EventBus from PermissionActivity for the write-settings flows. onDestroy
 * undoes both the event subscription and the preference listener.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build

import com.base.activity.BaseActivity
import com.base.helper.log
import com.base.helper.registerEvent
import com.base.helper.unregisterEvent
import com.base.helper.showToast
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewMedium
import com.melnerix.notify.icontrol.xnoty.forios.helper.showConfirmRequestPermission
import com.melnerix.notify.icontrol.xnoty.forios.helper.hanUi
import com.melnerix.notify.icontrol.xnoty.forios.helper.changePref
import com.melnerix.notify.icontrol.xnoty.forios.helper.listnerView
import com.melnerix.notify.icontrol.xnoty.forios.helper.loadSetting
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSetting
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.BackgroundDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.FomatHourDialog
import com.melnerix.notify.icontrol.xnoty.forios.utils.BitmapLoader
import com.melnerix.notify.icontrol.xnoty.forios.utils.changeHourFormat
import com.melnerix.notify.icontrol.xnoty.forios.utils.FOMAT_12
import com.melnerix.notify.icontrol.xnoty.forios.utils.FOMAT_24
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission
import com.runstronger.build.RateDialog
import com.suke.widget.SwitchButton

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseActivity(),SharedPreferences.OnSharedPreferenceChangeListener,IControlSetting {

    override fun getLayoutID()=R.layout.activity_setting

    override fun onCreated() {
        UtilShareFrefence.getInstance(this).putBoolean("FIRST_USE",true)
        registerEvent(this)
        // mPref is lateinit and is read by the preference callback, onActivityResult and
        // onDestroy, so it is assigned before the helper calls.
        mPref = UtilShareFrefence.getInstance(this)
        loadSetting()
        listnerView()
        log("device: ${Build.MANUFACTURER}")
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Only the five switch keys refresh a switch; any other key, such as NET_NAME_CUSTOM or
     * USE_BACKGROUND, takes the else branch and does nothing.
     */
    override fun onSharedPreferenceChanged(pref: SharedPreferences, key: String) {
        var isBoolean = true
        var swBtn:SwitchButton?=null
        when(key){
            "ENABLE_ALL" -> {
                swBtn = findViewById(R.id.btn_enable_all)
                // Turning ENABLE_ALL on also turns on the notch and control flags. ENABLE_NOTY is
                // set directly only if INotificationService is already running; otherwise the user
                // is asked to grant notification access.
                if( pref.getBoolean(key,true)){
                    changePref(this,"ENABLE_NOTCH",true)
                    changePref(this,"ENABLE_CONTROL",true)
                    if( INotificationService.ISRUNNING){
                        changePref(this,"ENABLE_NOTY",true)
                    }else{
                        showConfirmRequestPermission(this,getString(R.string.title_enable_noitf),getString(R.string.mess_enable_notif),PermissionActivity.PER_TYPE_NOTIFICATION)
                    }
                }
            }
            "ENABLE_NOTY" ->{
                swBtn = findViewById(R.id.btn_enable_noty)
                // This if has no braces, so the nested if-else is its whole body. When ENABLE_ALL
                // is off and IService is not running, only the switch refresh below happens.
                if( mPref.getBoolen("ENABLE_ALL",false) || IService.IS_RUNNING )
                    if( UtilsPermission.checkWireSetting(this)){
                        changePref(this,"ENABLE_CONTROL",true)
                    }else{
                        // A failure to show the dialog is ignored, and the switch is still
                        // refreshed below.
                        try {
                            showConfirmRequestPermission(this,
                                getString(R.string.title_enable_control),
                                getString(R.string.mess_enable_control),
                               PermissionActivity.PER_SETTING )
                        }catch ( e : Exception){}
                    }

            }
            "ENABLE_CONTROL"->{
                swBtn = findViewById(R.id.btn_enable_control)
            }
            "ENABLE_NET_NAME"->{
                swBtn = findViewById(R.id.btn_show_net_name)
            }
            "ENABLE_BATTERY"->{
                swBtn = findViewById(R.id.btn_show_battery_info)
            }
            else ->{
                isBoolean=false
            }
        }
        if( isBoolean){
            // The stored value is read when the delayed task runs 100 ms later, so the switch
            // shows any writes made in between, including those above. A missing key reads as
            // true.
            hanUi.postDelayed({
                swBtn?.setChecked(pref.getBoolean(key,true))
                log("change switchbutton:${swBtn} --> ${swBtn?.isChecked()}")

            },100)


        }
    }

    /**
     * The label is set here directly; changeHourFormat handles the format itself.
     */
    override fun setFomat24h() {
        changeHourFormat(FOMAT_24)
        val tv  = findViewById<TextViewMedium>(R.id.tv_fomat_hour)
        tv.text  ="24hour"
    }

    override fun setFomat12h() {
        changeHourFormat(FOMAT_12)
        val tv  = findViewById<TextViewMedium>(R.id.tv_fomat_hour)
        tv.text  ="12hour"
    }

    override fun setNetName(netName: String?) {
        // A null name is ignored, with no write and no toast.
        netName?.let {
            UtilShareFrefence.getInstance(this)
                .putString("NET_NAME_CUSTOM",it)
            showToast(getString(R.string.success))
        }
    }

    override fun setBackgroundBlur() {
        // -1 marks a projection request in flight; ProjectionActivity resets it to 0 if consent is
        // refused.
        ProjectionActivity.start(this)
        IService.IS_TYPE_USE_PROJECTION = -1
    }

    override fun setBackgroundGallery() {
        BitmapLoader.getImageFromGallery(this)
        IService.IS_TYPE_USE_PROJECTION = 0
    }

    override fun setBackgroundDefault() {
        DefaultBackgroundActivity.start(this)
        IService.IS_TYPE_USE_PROJECTION = 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery request code is handled. On success the picked image's URI string is
        // stored and the background set to GALLERY; otherwise it goes back to DEFAULT.
        if( requestCode ==  BitmapLoader.REQUEST_GALLERY){
            if( resultCode == Activity.RESULT_OK && data != null){
                data.let {
                    mPref.putString("PATH_BACKGROUND", it.data.toString())
                    mPref.putInt("USE_BACKGROUND",BackgroundDialog.GALLERY)
                    showToast(getString(R.string.success) )
                }

            }else{
                mPref.putInt("USE_BACKGROUND",BackgroundDialog.DEFAULT)
            }
        }
    }

    /**
     * Posted by PermissionActivity after the write-settings screen for format time or carrier
     * name. A granted format-time request opens the hour-format dialog, a granted carrier-name
     * request does nothing here, and a denial of either shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestResult(event : OnRequestResult){
        if( UtilsPermission.checkWireSetting(this)){
            when(event.per)
            {
                PermissionActivity.PER_FORMAT_TIME->{
                    FomatHourDialog(this).showDialog(this)
                }
            }

        }else{
            showToast(getString(R.string.error_permisison))
        }

    }

    /**
     * Carries the PermissionActivity constant of the request that finished.
     */
    class OnRequestResult ( var per : Int)

    override fun onBackPressed() {
        try{
            // When showRateNew returns true, the screen stays open. An exception is printed and
            // the back press is not passed on.
            if( !RateDialog.build(this).showRateNew(this))
                super.onBackPressed()
        }catch ( e : Exception ){
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        // Both listeners are removed before destruction, so neither the event bus nor the
        // preferences call into a destroyed activity.
        unregisterEvent(this)
        mPref.removeListenner(this)
        super.onDestroy()
    }

    lateinit var mPref : UtilShareFrefence

    companion object {

        fun start(context: Context) {
            // Unlike the other start helpers, this one adds no NEW_TASK flag, so the context must
            // be an Activity.
            var intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
