/*
 * Runs one permission request chosen by the TYPE extra, reacts to the outcome and has no layout of
 * its own. Runtime permissions come back through onRequestPermissionsResult and the write-settings
 * screens through onActivityResult. The overlay screen is checked in onRestart, when the user
 * returns. The companion flags isRequestResult and isFinish are shared by all instances and decide
 * which callback closes the activity; onCreated sets them and onDestroy resets them. Results reach
 * the rest of the app as preference writes, a broadcast, service starts or an event posted to
 * SettingActivity.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.content.Context
import android.content.Intent

import com.base.activity.BaseActivity
import com.base.helper.log
import com.base.helper.post
import com.base.helper.showToast
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService
import com.melnerix.notify.icontrol.xnoty.forios.utils.openCamera
import com.melnerix.notify.icontrol.xnoty.forios.utils.startRequestNotification
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission

class PermissionActivity : BaseActivity() {

    override fun onCreated() {
        // A missing TYPE extra falls back to the music request.
        var type = intent.getIntExtra("TYPE", PER_TYPE_MUSIC)
        when (type) {
            PER_TYPE_MUSIC -> {
                UtilsPermission.requestMusic(this, PER_TYPE_MUSIC)
            }
            PER_TYPE_CAMERA -> {
                UtilsPermission.requestCameara(this)
            }
            PER_TYPE_NOTIFICATION -> {
                startRequestNotification(this, type)
            }
            // All three types open the write-settings screen. onActivityResult branches on these
            // same constants, and isRequestResult keeps onRestart from closing the screen before
            // that result arrives.
            PER_SETTING,PER_FORMAT_TIME, PER_CHANGE_CARRIE_NAME->{
                isRequestResult = true
                UtilsPermission.requestWireSetting(this,type)

            }
            // isFinish is cleared after the request, so onActivityResult leaves the activity open
            // and onRestart checks the permission once the user comes back.
            PER_DRAW->{
                isRequestResult = true
                UtilsPermission.requestDrawPermission(this,type)
                isFinish = false
            }
        }

    }

    override fun getLayoutID(): Int {
        return 0
    }

    /**
     * Every request code ends in finish, including codes that are not matched here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        log("request music permission: runnnnnn "+UtilsPermission.hasReadExternal(this))
        when (requestCode) {
            PER_TYPE_MUSIC -> {
                if (UtilsPermission.hasReadExternal(this)) {
                    // The running flag avoids starting MusicService twice; the broadcast then
                    // announces that the storage permission is held.
                    if (!MusicService.IS_SERVICE_RUNNING){
                        MusicService.start(this)
                    }
                    var intent = Intent("action.request_permission_xNoty")
                    this.sendBroadcast(intent)

                } else {
                    showToast(getString(R.string.error_permisison))
                }
            }
            // Camera results are matched on UtilsPermission.REQUEST_CAMERA, not on
            // PER_TYPE_CAMERA.
            UtilsPermission.REQUEST_CAMERA -> {
                if (UtilsPermission.hasCamera(this)) {
                    openCamera(this)
                } else {
                    showToast(getString(R.string.error_permisison))
                }
            }
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, reusltCode: Int, data: Intent?) {
        log("reusltCode: ${requestCode} --> ${reusltCode}")
        when (requestCode) {
            PER_SETTING -> {
                log("write setting:${UtilsPermission.checkWireSetting(this)} ")
                // ENABLE_CONTROL mirrors whether write-settings access is now held, true or false.
                UtilShareFrefence.getInstance(this).putBoolean("ENABLE_CONTROL",
                    UtilsPermission.checkWireSetting(this))
            }
            PER_CHANGE_CARRIE_NAME->{
                // SettingActivity.onRequestResult receives these events on the main thread and
                // checks the permission again itself.
                post(SettingActivity.OnRequestResult(PER_CHANGE_CARRIE_NAME))
            }
            PER_FORMAT_TIME -> {
                post(SettingActivity.OnRequestResult(PER_FORMAT_TIME))
            }
        }
       // In the overlay flow isFinish is false, so the activity stays open here and onRestart
       // finishes it.
       if( isFinish) finish()

    }

    override fun onRestart() {
        super.onRestart()
        log("OnRestart:RUnn")
        // Overlay flow: IService is started only if overlay permission is held, and ENABLE_ALL
        // records the result of the check either way.
        if(!isFinish){
            log("draw: ${UtilsPermission.checkDrawPermission(this)}")
            if(UtilsPermission.checkDrawPermission(this)){
                IService.start(this)
            }

            UtilShareFrefence.getInstance(this).putBoolean("ENABLE_ALL",
                UtilsPermission.checkDrawPermission(this))
            finish()
        }
        // For music, camera and notification requests isRequestResult stays false, so any return
        // to this screen closes it.
        if(!isRequestResult){
            finish()
        }
    }


    override fun onDestroy() {
        log("DESTROY permission")
        // The flags live in the companion object and would outlive this instance without the
        // reset.
        isRequestResult = false
        isFinish = true
        super.onDestroy()
    }

    companion object {
        /**
         * True while a write-settings or overlay request waits for onActivityResult or onRestart.
         */
        var isRequestResult = false
        // false while waiting for the user to come back from the overlay permission screen
        var isFinish = true

        fun start(context: Context, type : Int = PER_TYPE_MUSIC){
                var intent = Intent(context, PermissionActivity::class.java)
                // NEW_TASK lets services and other non-Activity contexts start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("TYPE",type)
                context.startActivity(intent)
        }
        /**
         * These values serve as TYPE extras and, for music and the write-settings types, as the
         * codes matched in the result callbacks.
         */
        const val PER_TYPE_MUSIC = 0
        const val PER_TYPE_CAMERA = 1
        const val PER_TYPE_NOTIFICATION = 2
        const val PER_SETTING = 3
        const val PER_DRAW = 5
        const val PER_FORMAT_TIME = 6
        const val PER_CHANGE_CARRIE_NAME = 7
    }

}
