/*
 * Robolectric tests for the intro pager, the setup screen, the settings rows and their dialogs,
 * the permission screen and the full-screen image viewer. Static process flags are reset before
 * each test, and each activity built through launch is recorded so it can be torn down afterwards.
 * Grants are simulated with the ShadowSettings overlay flag, the write-settings app-op and shadow
 * permissions, while system screens answer through receiveResult or a lifecycle restart. Results
 * are read from the default shared preferences, the queue of started activities and services,
 * toasts and the most recent dialog.
 */
package com.melnerix.notify.icontrol.xnoty.forios

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.IntroduceActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.ScrollActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.SettingActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.StartActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.FeedBackDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.FomatHourDialog
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.NetNameDialog
import com.suke.widget.SwitchButton
import me.relex.circleindicator.CircleIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Intro, permission setup, settings rows and their dialogs, permission
 * requests and the full-screen image, driven the way Android and the user drive them.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensJobsTest {

    /**
     * Getters, so every read uses the current test's application and its default preferences.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Every controller made by launch, kept so that destroyActivities can end them after the test.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    @Before
    fun resetProcessState() {
        // These static flags can outlive a single test, so each one is set to a fixed value before
        // every test.
        IService.IS_RUNNING = false
        INotificationService.ISRUNNING = false
        PermissionActivity.isFinish = true
        PermissionActivity.isRequestResult = false
    }

    @After
    fun destroyActivities() {
        // SettingActivity stays on EventBus until destroyed
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * Runs every main-looper task that falls due within one second of simulated time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
        // setup drives create, start, postCreate, resume and visible; a null intent gives the
        // activity a default one.
        val c = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(c)
        idle()
        return c
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads the SwitchButton's checked state.
     */
    private fun Activity.switch(id: Int) = findViewById<SwitchButton>(id).isChecked

    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /** Settings.System.canWrite answers from this app-op (Robolectric allows it by default). */
    private fun writeSettings(allowed: Boolean) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName,
            if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

    /**
     * Removes and returns the next activity start queued on the application, or null when none is
     * queued.
     */
    private fun nextActivity() = shadowOf(app).nextStartedActivity

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** The request dialog of DialogHelper: its button opens PermissionActivity of that TYPE. */
    private fun requestDialogOpens(title: Int, type: Int) {
        // Expects the latest dialog to be showing with the given title string; its fr_request_now
        // button must start PermissionActivity with that TYPE and close the dialog. The -1 default
        // makes a missing TYPE extra fail the match.
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(title), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.fr_request_now).performClick()
        val started = nextActivity()
        assertEquals(PermissionActivity::class.java.name, started.component!!.className)
        assertEquals(type, started.getIntExtra("TYPE", -1))
        assertFalse(dialog.isShowing)
    }

    private fun settings(): SettingActivity = launch(SettingActivity::class.java).get()

    @Test
    fun introNextPagesThenOpensSetup() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Launched from the app's own launcher intent.
        val act = launch(IntroduceActivity::class.java, launcher).get()
        val pager = act.findViewById<ViewPager>(R.id.view_pager)
        // Two pages with two indicator dots: the first tap on next only turns the page, and the
        // second, on the last page, starts StartActivity and finishes the intro.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, act.findViewById<CircleIndicator>(R.id.indicator).childCount)
        act.click(R.id.btn_next)
        assertEquals(1, pager.currentItem)
        assertFalse(act.isFinishing)
        act.click(R.id.btn_next)
        assertEquals(StartActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun introSkipOpensSetupAndAfterSettingsLaunchOpensSettings() {
        val act = launch(IntroduceActivity::class.java).get()
        act.click(R.id.btn_skip)
        assertEquals(StartActivity::class.java.name, nextActivity().component!!.className)
        settings() // stores FIRST_USE
        // Once SettingActivity has run, a new intro is expected to forward straight to
        // SettingActivity and finish.
        val again = launch(IntroduceActivity::class.java).get()
        assertEquals(SettingActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun setupSwitchesFollowGrantsStartToastsUntilAllThree() {
        val c = launch(StartActivity::class.java)
        val act = c.get()
        val sa = shadowOf(act)
        // before any switch is on, the start row opens nothing
        act.click(R.id.fr_start)
        assertEquals(null, nextActivity())
        assertFalse(act.isFinishing)

        act.click(R.id.fr_enable_draw)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, sa.nextStartedActivityForResult.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Pausing and resuming stands for coming back from the system overlay screen; the idle
        // lets the switch animation end before its state is read.
        c.pause().resume()
        idle()
        assertTrue(act.switch(R.id.btn_enable_draw))
        // the grant itself is stored, not the switch's state before its animation ends
        assertTrue(pref.getBoolean("ENABLE_CONTROL", false))
        act.click(R.id.fr_start)
        // With only one of the three grants, start shows this toast and the screen stays.
        assertEquals(app.getString(R.string.enable_permission_frist), ShadowToast.getTextOfLatestToast())
        assertFalse(act.isFinishing)

        // Write-settings is refused before the tap so the row asks the system, then allowed before
        // the result comes back.
        writeSettings(false)
        act.click(R.id.fr_enable_set)
        val writeReq = sa.nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeReq.intent.action)
        writeSettings(true)
        sa.receiveResult(writeReq.intent, Activity.RESULT_OK, null)

        act.click(R.id.fr_enable_notif)
        val notifReq = sa.nextStartedActivityForResult
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, notifReq.intent.action)
        // A listener service is created and told it is connected before the result is delivered,
        // so that result can see the connection.
        Robolectric.buildService(INotificationService::class.java).create().get().onListenerConnected()
        sa.receiveResult(notifReq.intent, Activity.RESULT_OK, null)
        idle()

        assertTrue(act.switch(R.id.btn_enable_set) && act.switch(R.id.btn_enable_notif))
        assertEquals(1f, act.findViewById<View>(R.id.fr_start).alpha, 0f)
        // With all three switches on, the start row is fully opaque and IService has been started;
        // tapping start then opens SettingActivity and finishes.
        assertEquals(IService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        act.click(R.id.fr_start)
        assertEquals(SettingActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun setupAutoStartRowStoresGrant() {
        // With the boot permission granted, tapping the auto-start row stores AUTO_START and
        // checks its switch.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED)
        val act = launch(StartActivity::class.java).get()
        act.click(R.id.fr_enable_set_auto)
        assertTrue(pref.getBoolean("AUTO_START", false))
        assertTrue(act.switch(R.id.btn_enable_set_auto))
    }

    @Test
    fun setupSkippedOnceServiceHasRunWithOverlay() {
        // With this flag and the overlay granted, launching the setup screen is expected to start
        // IService, forward to SettingActivity and finish.
        pref.edit().putBoolean("FRIST_OPEN", true).commit() // written by IService.onCreate
        ShadowSettings.setCanDrawOverlays(true)
        val act = launch(StartActivity::class.java).get()
        assertEquals(IService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(SettingActivity::class.java.name, nextActivity().component!!.className)
        assertTrue(act.isFinishing)
    }

    @Test
    fun masterSwitchTurnsOnAndAsksForNotificationAccess() {
        ShadowSettings.setCanDrawOverlays(true)
        val act = settings()
        // The master switch starts off, with its fr_enable_all frame shown.
        assertFalse(act.switch(R.id.btn_enable_all))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.fr_enable_all).visibility)

        // Turning it on stores ENABLE_ALL and ENABLE_CONTROL, starts IService, hides the frame and
        // then asks for notification access through the request dialog.
        act.click(R.id.layout_enable_all)
        assertTrue(pref.getBoolean("ENABLE_ALL", false))
        assertTrue(pref.getBoolean("ENABLE_CONTROL", false))
        assertEquals(IService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(act.switch(R.id.btn_enable_all))
        assertEquals(View.GONE, act.findViewById<View>(R.id.fr_enable_all).visibility)
        requestDialogOpens(R.string.title_enable_noitf, PermissionActivity.PER_TYPE_NOTIFICATION)
        // the notification row asks again, and stays tappable while the request is open
        act.click(R.id.layout_enable_noty)
        requestDialogOpens(R.string.title_enable_noitf, PermissionActivity.PER_TYPE_NOTIFICATION)
        assertTrue(act.enabled(R.id.layout_enable_noty))
    }

    @Test
    fun masterSwitchWithoutOverlayShowsRequestDialog() {
        val act = settings()
        act.click(R.id.layout_enable_all)
        // Without overlay drawing, ENABLE_ALL is not set to false or left absent only: reading
        // with a true default returns false, and the dialog asks for PER_DRAW while every row
        // stays enabled.
        assertFalse(pref.getBoolean("ENABLE_ALL", true))
        requestDialogOpens(R.string.mess_enable_draw, PermissionActivity.PER_DRAW)
        assertTrue(act.enabled(R.id.layout_enable_all) && act.enabled(R.id.layout_enable_noty)
            && act.enabled(R.id.layout_enable_control))
    }

    @Test
    fun notificationAndControlRowsWriteTheirKeys() {
        writeSettings(false)
        // Both services are flagged as running so the notification and control switches start on.
        INotificationService.ISRUNNING = true
        IService.IS_RUNNING = true
        val act = settings()
        assertTrue(act.switch(R.id.btn_enable_noty))
        act.click(R.id.layout_enable_noty)
        // Turning a row off writes false for its key, unchecks its switch and shows that row's
        // frame.
        assertFalse(pref.getBoolean("ENABLE_NOTY", true))
        assertFalse(act.switch(R.id.btn_enable_noty))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.fr_enable_notif).visibility)

        assertTrue(act.switch(R.id.btn_enable_control))
        act.click(R.id.layout_enable_control)
        assertFalse(pref.getBoolean("ENABLE_CONTROL", true))
        assertFalse(act.switch(R.id.btn_enable_control))
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.fr_enable_control).visibility)
        // back on without write-settings: the request dialog for PER_SETTING
        act.click(R.id.layout_enable_control)
        requestDialogOpens(R.string.title_enable_control, PermissionActivity.PER_SETTING)
        assertTrue(act.enabled(R.id.layout_enable_control))
    }

    @Test
    fun carrierAndBatteryRowsToggle() {
        val act = settings()
        // Carrier name and battery info start on; each tap flips its key and switch, and a second
        // tap on carrier turns it back on.
        assertTrue(act.switch(R.id.btn_show_net_name) && act.switch(R.id.btn_show_battery_info))
        act.click(R.id.layout_enable_carrier)
        act.click(R.id.layout_enable_battery)
        assertFalse(pref.getBoolean("ENABLE_NET_NAME", true))
        assertFalse(pref.getBoolean("ENABLE_BATTERY", true))
        assertFalse(act.switch(R.id.btn_show_net_name) || act.switch(R.id.btn_show_battery_info))
        act.click(R.id.layout_enable_carrier)
        assertTrue(pref.getBoolean("ENABLE_NET_NAME", false))
        assertTrue(act.switch(R.id.btn_show_net_name))
    }

    @Test
    fun timeFormatDialogWritesSystemSettingAndLabel() {
        writeSettings(true)
        val act = settings()
        // The label starts as 12hour; the 24h button writes 24 into TIME_12_24, updates the label
        // and closes the dialog.
        assertEquals("12hour", act.findViewById<TextView>(R.id.tv_fomat_hour).text.toString())
        act.click(R.id.layout_format_time)
        val dialog = latestDialog()
        assertTrue(dialog is FomatHourDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_fomat_24h).performClick()
        assertEquals(24, Settings.System.getInt(app.contentResolver, Settings.System.TIME_12_24))
        assertEquals("24hour", act.findViewById<TextView>(R.id.tv_fomat_hour).text.toString())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun timeFormatWithoutWriteSettingsShowsRequestDialog() {
        writeSettings(false)
        val act = settings()
        act.click(R.id.layout_format_time)
        // Without write-settings, the time-format row asks through the request dialog with
        // PER_FORMAT_TIME.
        requestDialogOpens(R.string.title_enable_control, PermissionActivity.PER_FORMAT_TIME)
    }

    @Test
    fun carrierNameDialogStoresNameAndRejectsEmpty() {
        writeSettings(true)
        val act = settings()
        act.click(R.id.layout_change_carrier)
        val dialog = latestDialog()
        assertTrue(dialog is NetNameDialog && dialog.isShowing)
        val input = dialog.findViewById<EditText>(R.id.input_net_name)
        input.setText("")
        // An empty name shows the error toast, keeps the dialog open and stores nothing; a
        // non-empty name is stored under NET_NAME_CUSTOM and closes it.
        dialog.findViewById<View>(R.id.btn_done).performClick()
        assertEquals(app.getString(R.string.error_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertFalse(pref.contains("NET_NAME_CUSTOM"))

        input.setText("Home Net")
        dialog.findViewById<View>(R.id.btn_done).performClick()
        assertEquals("Home Net", pref.getString("NET_NAME_CUSTOM", null))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun feedbackRateOtherAppsAndBack() {
        val act = settings()
        act.click(R.id.btn_feed_back)
        val dialog = latestDialog()
        assertTrue(dialog is FeedBackDialog && dialog.isShowing)
        dialog.findViewById<EditText>(R.id.input_feed_back).setText("Works well")
        // Sending feedback queues a mailto SENDTO intent carrying the typed text.
        dialog.findViewById<View>(R.id.btn_send_feed_back).performClick()
        val mail = nextActivity()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT))

        act.click(R.id.rate_app)
        // Rate opens the market details URI for this package; the other-apps row opens a VIEW
        // intent on the store's web host.
        assertEquals("market://details?id=" + app.packageName, nextActivity().data.toString())
        act.click(R.id.open_other_app)
        val other = nextActivity()
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("play.google.com", other.data!!.host)

        // Back is expected to finish the settings screen.
        act.onBackPressed()
        assertTrue(act.isFinishing)
    }

    @Test
    fun permissionForTimeFormatReportsBackToSettings() {
        writeSettings(false)
        val settingsAct = settings()
        val c = launch(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("TYPE", PermissionActivity.PER_FORMAT_TIME))
        val req = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, req.intent.action)
        // The permission screen asks for write-settings using the TYPE value as the request code.
        assertEquals(PermissionActivity.PER_FORMAT_TIME, req.requestCode)
        writeSettings(true)
        shadowOf(c.get()).receiveResult(req.intent, Activity.RESULT_OK, null)
        idle()
        // After the result the permission screen finishes and a time-format dialog shows on the
        // SettingActivity instance that was already open, which itself stays open.
        assertTrue(c.get().isFinishing)
        val dialog = latestDialog()
        assertTrue(dialog is FomatHourDialog)
        assertTrue(dialog.isShowing)
        assertTrue((dialog.context as ContextWrapper).baseContext === settingsAct)
        assertFalse(settingsAct.isFinishing)
    }

    @Test
    fun permissionForOverlayThenSettingEachStoresAndFinishes() {
        val draw = launch(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("TYPE", PermissionActivity.PER_DRAW))
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            shadowOf(draw.get()).nextStartedActivityForResult.intent.action)
        ShadowSettings.setCanDrawOverlays(true)
        draw.pause().stop().restart().resume() // back from the system screen
        assertTrue(pref.getBoolean("ENABLE_ALL", false))
        assertEquals(IService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(draw.get().isFinishing)
        draw.pause().stop().destroy()

        // a later request is not taken for the overlay flow
        writeSettings(false)
        val c = launch(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("TYPE", PermissionActivity.PER_SETTING))
        val req = shadowOf(c.get()).nextStartedActivityForResult
        // A cancelled write-settings request for PER_SETTING is expected to store ENABLE_CONTROL
        // as false and finish the screen.
        shadowOf(c.get()).receiveResult(req.intent, Activity.RESULT_CANCELED, null)
        assertFalse(pref.getBoolean("ENABLE_CONTROL", true))
        assertTrue(c.get().isFinishing)
    }

    @Test
    fun permissionCameraGrantedOpensCameraDeniedToasts() {
        val c = launch(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("TYPE", PermissionActivity.PER_TYPE_CAMERA))
        val asked = shadowOf(c.get()).lastRequestedPermission
        // The camera permission is requested with this request code, which is reused when the
        // results are delivered by hand below.
        assertEquals(1019, asked.requestCode)
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0])
        // A result of -1, which is PERMISSION_DENIED, shows the error toast and finishes the
        // screen.
        c.get().onRequestPermissionsResult(1019, asked.requestedPermissions, intArrayOf(-1))
        assertEquals(app.getString(R.string.error_permisison), ShadowToast.getTextOfLatestToast())
        assertTrue(c.get().isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val c2 = launch(PermissionActivity::class.java,
            Intent(app, PermissionActivity::class.java).putExtra("TYPE", PermissionActivity.PER_TYPE_CAMERA))
        // With CAMERA granted, a result of 0, which is PERMISSION_GRANTED, starts the still-image
        // camera and finishes the screen.
        c2.get().onRequestPermissionsResult(1019, asked.requestedPermissions, intArrayOf(0))
        assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextActivity().action)
        assertTrue(c2.get().isFinishing)
    }

    @Test
    fun scrollActivityShowsBitmapOrFinishes() {
        val bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // start queues an intent that carries the bitmap; the activity built from it must show a
        // bitmap 40 px wide.
        ScrollActivity.start(app, bm)
        val act = launch(ScrollActivity::class.java, nextActivity()).get()
        val shown = (act.findViewById<ImageView>(R.id.im_bg).drawable as BitmapDrawable).bitmap
        assertEquals(40, shown.width)
        assertFalse(act.isFinishing)

        // Launched without that intent, the activity finishes at once.
        assertTrue(launch(ScrollActivity::class.java).get().isFinishing)
    }
}
