/*
 * Guides the user through the permissions the app needs before it hands off to SettingActivity, or
 * skips straight there when the stored FRIST_OPEN flag and overlay permission are both present.
 * Each row opens a permission request, and the result comes back in one of two ways: overlay
 * permission is read in onResume, and the other requests arrive in onActivityResult by request
 * code. Both paths set the matching SwitchButton. Changing a switch runs checkStart, which unlocks
 * the start row only when the overlay, notification and settings switches are all checked. The
 * auto-start choice is kept in the shared preference AUTO_START.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.base.activity.BaseActivity
import com.base.helper.log
import com.base.helper.showToast
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission
import com.melnerix.notify.icontrol.xnoty.forios.utils.startRequestNotification
import com.suke.widget.SwitchButton
import kotlinx.android.synthetic.main.activity_start.*

class StartActivity : BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, StartActivity::class.java))
        }
    }

    // Set only by tapping the overlay row, and never cleared, so every later onResume re-reads
    // overlay permission.
    var isCheckDraw: Boolean = false

    val anim_bounce: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.anim_bounce_start)
    }

    override fun getLayoutID() = R.layout.activity_start

    override fun onCreated() {

        // Both conditions are required. If either one is missing, the setup screen is shown
        // instead.
        if (UtilShareFrefence.getInstance(this).getBoolen("FRIST_OPEN", false)
            && UtilsPermission.checkDrawPermission(this)
        ) {
            // The service is started only if its static flag says it is not running. The return
            // stops listeners being attached to an activity that is finishing.
            if (IService.IS_RUNNING == false) IService.start(this)
            SettingActivity.start(this)
            finish()
            return
        }
        fr_enable_draw.setOnClickListener {
            isCheckDraw = true
            UtilsPermission.requestDrawPermission(this, 123)
        }
        fr_enable_set.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                UtilsPermission.requestWireSetting(this, 200)
        }
        fr_enable_notif.setOnClickListener {
            startRequestNotification(this, 1212)
        }
        fr_start.setOnClickListener {
            SettingActivity.start(this)
            finish()
        }
        // If AUTO_START is stored true, only a failed request changes state, clearing the flag and
        // the switch. If it is false, a positive check sets both to true, and a failed request
        // clears them. When requestAutoStart returns true, the REQUEST_AUTO_START branch in
        // onActivityResult settles the state.
        fr_enable_set_auto.setOnClickListener {
            if (UtilShareFrefence.getInstance(this).getBoolen("AUTO_START", false)) {
                UtilLog.log("requestAutoStart 1")
                if (UtilsPermission.requestAutoStart(this)) {

                } else {
                    UtilLog.log("requestAutoStart 2")
                    UtilShareFrefence.getInstance(this).putBoolean("AUTO_START", false)
                    btn_enable_set_auto.setChecked(false)
                }
            } else {
                if (UtilsPermission.checkAutoStart(this)) {
                    UtilShareFrefence.getInstance(this).putBoolean("AUTO_START", true)
                    btn_enable_set_auto.setChecked(true)
                } else {
                    if (UtilsPermission.requestAutoStart(this)) {

                    } else {
                        UtilShareFrefence.getInstance(this).putBoolean("AUTO_START", false)
                        btn_enable_set_auto.setChecked(false)
                    }
                }
            }
        }

        // The auto-start switch gets no listener, so it never gates the start row.
        btn_enable_set.setOnCheckedChangeListener(OnCheckChange())
        btn_enable_draw.setOnCheckedChangeListener(OnCheckChange())
        btn_enable_notif.setOnCheckedChangeListener(OnCheckChange())
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            btn_enable_set.setChecked(true)
        // The start row follows the switches from the first screen on, before any of them changes.
        checkStart()
    }

    override fun onResume() {
        super.onResume()
        // Overlay permission is read here rather than in onActivityResult, and only after the
        // overlay row was tapped. The grant is also saved as ENABLE_CONTROL (the switch's
        // isChecked only flips when its animation ends).
        if (isCheckDraw) {
            UtilLog.log("checkDrawPermission: " + UtilsPermission.checkDrawPermission(this))
            btn_enable_draw.setChecked(UtilsPermission.checkDrawPermission(this))
            UtilShareFrefence.getInstance(this).putBoolean("ENABLE_CONTROL", UtilsPermission.checkDrawPermission(this))
        }

    }

    // resultCode and data are ignored, and each branch re-derives state itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when (requestCode) {
            200 -> {
                btn_enable_set.setChecked(UtilsPermission.checkWireSetting(this))
            }
            1212 -> {
                // The switch mirrors the notification service's running flag at return time, not a
                // permission query.
                btn_enable_notif.setChecked(INotificationService.ISRUNNING)
            }
            // The stored flag is toggled whatever the outcome. For example, true becomes false
            // with the switch unchecked, and false becomes true with the switch checked.
            UtilsPermission.REQUEST_AUTO_START -> {
                if (UtilShareFrefence.getInstance(this).getBoolen("AUTO_START", false)) {
                    UtilShareFrefence.getInstance(this).putBoolean("AUTO_START", false)
                    btn_enable_set_auto.setChecked(false)
                } else {
                    UtilShareFrefence.getInstance(this).putBoolean("AUTO_START", true)
                    btn_enable_set_auto.setChecked(true)
                }

            }

        }
    }

    private fun checkStart() {
        log("check start: " + btn_enable_draw.isChecked + " -- " + btn_enable_notif.isChecked + " --- " + btn_enable_set.isChecked)
        // The result depends only on the three switches' isChecked values.
        if (btn_enable_draw.isChecked
            && btn_enable_notif.isChecked
            && btn_enable_set.isChecked
        ) {
            // The row fades to full opacity. Unlike the fast path, IService.start here does not
            // consult IS_RUNNING, so it runs on every evaluation that passes.
            fr_start.animate().alpha(1f).start()
            IService.start(this)
            fr_start.setOnClickListener {
                SettingActivity.start(this)
                finish()
            }
        } else {
            // The row dims to 0.1, and tapping it only shows a toast until the three switches are
            // all checked.
            fr_start.animate().alpha(.1f).start()
            fr_start.setOnClickListener {
                showToast(getString(R.string.enable_permission_frist))
            }

        }

    }

    // Re-evaluates whether all required permissions are granted whenever a switch changes
    inner class OnCheckChange : SwitchButton.OnCheckedChangeListener {
        /**
         * The view and the new state are ignored, because checkStart reads every switch directly.
         */
        override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
            checkStart()
        }
    }
}
