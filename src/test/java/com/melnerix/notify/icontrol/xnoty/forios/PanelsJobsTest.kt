/*
 * Robolectric tests that start the overlay service, drive its status-bar strips with synthetic
 * touch sequences, and check that panels open fully, snap back or fling closed together with the
 * backdrop container. Each test begins in setUp, then startService builds IService and idles the
 * main looper so its views exist before any gesture. Every gesture goes through send, and drag and
 * flingUp differ only in timing, so the panel's own release handling decides between snapping and
 * flinging. The later tests walk the settings flow for a default picture or for screen-capture
 * consent, then check what the service fields and the shared preferences hold.
 */
package com.melnerix.notify.icontrol.xnoty.forios

import android.app.Activity
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.DefaultBackgroundActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.ProjectionActivity
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.SettingActivity
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/**
 * The panels dragged open from the status bar strips over the
 * backdrop and flung closed, the default background choice reaching the backdrop, and a refused
 * screen-capture consent.
 */
@RunWith(RobolectricTestRunner::class)
class PanelsJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the display height is read again on each use; the tests expect a closed panel
     * to sit at y = -height and an open one at 0.
     */
    private val height get() = app.resources.displayMetrics.heightPixels.toFloat()

    @Before
    fun setUp() {
        // Overlay drawing is granted before every test, ahead of any service creation.
        ShadowSettings.setCanDrawOverlays(true)
        // A device always holds the sticky battery broadcast; the status bar reads it on attach.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_PLUGGED, 0))
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due; the 500 ms
     * default gives posted view work and short animations time to finish.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun startService(): IService {
        // startCommand(0, 1) passes flags 0 and start id 1; the idle lets the service finish the
        // view setup it posts, so statusbar_view can be dereferenced afterwards.
        val service = Robolectric.buildService(IService::class.java).create().startCommand(0, 1).get()
        idle()
        return service
    }

    /**
     * Every event of one gesture shares the same down time, with x fixed at 50; the event is
     * recycled right after dispatch, so no view may keep a reference to it.
     */
    private fun send(v: View, down: Long, time: Long, action: Int, y: Float) {
        val e = MotionEvent.obtain(down, time, action, 50f, y, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    /** A slow drag from y0 to y1, held still before the lift: no fling, so the snap decides. */
    private fun drag(v: View, y0: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        send(v, t, t, MotionEvent.ACTION_DOWN, y0)
        // Five moves, 100 ms apart, each covering a fifth of the distance: with y0 = 5 the first
        // lands at 5 + (y1 - 5) / 5.
        for (i in 1..5) send(v, t, t + i * 100L, MotionEvent.ACTION_MOVE, y0 + (y1 - y0) * i / 5)
        // A further move to the same y1, 1.4 s after the last step, leaves almost no recent
        // velocity, so the release that follows carries no fling.
        send(v, t, t + 1900L, MotionEvent.ACTION_MOVE, y1)
        send(v, t, t + 2000L, MotionEvent.ACTION_UP, y1)
        idle()
    }

    /** A quick upward stroke. */
    private fun flingUp(v: View, y0: Float) {
        val t = SystemClock.uptimeMillis()
        send(v, t, t, MotionEvent.ACTION_DOWN, y0)
        // Three 60 px steps, 10 ms apart, move upward at about 6000 px/s; the lift at 40 ms is 240
        // px above the start.
        for (i in 1..3) send(v, t, t + i * 10L, MotionEvent.ACTION_MOVE, y0 - i * 60f)
        send(v, t, t + 40L, MotionEvent.ACTION_UP, y0 - 240f)
        idle()
    }

    /**
     * Expects the panel to be GONE on entry. A drag from y = 5 to 80% of the height must leave it
     * fully open with the backdrop shown, and the fling must put it back at -height with both the
     * panel and the backdrop GONE.
     */
    private fun openAndClose(strip: View, panel: View, service: IService) {
        assertEquals(View.GONE, panel.visibility)
        drag(strip, 5f, height * 0.8f)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(0f, panel.y, 0.5f)
        assertEquals(View.VISIBLE, service.background_container!!.visibility)

        // The fling starts 20 px above the bottom edge, on the panel's fr_navigation view, not on
        // the strip.
        flingUp(panel.findViewById(R.id.fr_navigation), height - 20f)
        assertEquals(-height, panel.y, 0.5f)
        assertEquals(View.GONE, panel.visibility)
        assertEquals(View.GONE, service.background_container!!.visibility)
    }

    @Test
    fun notificationPanelOpensOnNotificationsPageAndFlingsClosed() {
        val service = startService()
        val bar = service.statusbar_view!!
        val panel = bar.layout_notification
        val pager = panel.root.findViewById<ViewPager>(R.id.viewpager)
        // The notification pager is expected to hold three pages and to open on index 1, the
        // middle one.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        openAndClose(bar.root_notif, panel, service)
    }

    @Test
    fun controlPanelOpensFromControlStripAndFlingsClosed() {
        val service = startService()
        val bar = service.statusbar_view!!
        openAndClose(bar.root_control, bar.layout_control, service)
    }

    @Test
    fun shortDragSnapsPanelBackClosed() {
        val service = startService()
        val bar = service.statusbar_view!!
        // A slow drag that ends at 30% of the height is expected to snap the panel back to
        // -height, where an 80% drag opens it.
        drag(bar.root_notif, 5f, height * 0.3f)
        assertEquals(-height, bar.layout_notification.y, 0.5f)
        assertEquals(View.GONE, bar.layout_notification.visibility)
    }

    @Test
    fun defaultBackgroundChoiceIsStoredAndLoadedByBackdrop() {
        val service = startService()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()
        settings.findViewById<View>(R.id.layout_set_background).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_default_bg).performClick()
        // Choosing the default button in the dialog is expected to start
        // DefaultBackgroundActivity, whose intent is then used to build the grid.
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(DefaultBackgroundActivity::class.java.name, next.component!!.className)

        val grid = Robolectric.buildActivity(DefaultBackgroundActivity::class.java, next).setup().visible().get()
        val list = grid.findViewById<RecyclerView>(R.id.recycle_view)
        // One grid item per file under assets/background; picking position 1 below needs at least
        // two such files.
        assertEquals(app.assets.list("background")!!.size, list.adapter!!.itemCount)
        val holder = list.findViewHolderForAdapterPosition(1)!!
        holder.itemView.performClick()
        idle()

        val pref = UtilShareFrefence.getInstance(app)
        val path = pref.getString("PATH_BACKGROUND", null)
        // The stored path is the asset URI of the second listed file, and USE_BACKGROUND becomes
        // 1; the tapped item shows its image_apply marker.
        assertEquals("file:///android_asset/background/" + app.assets.list("background")!![1], path)
        assertEquals(1, pref.getInt("USE_BACKGROUND", 0))
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.image_apply).visibility)

        // The next drag on the notification strip loads the chosen picture into the backdrop.
        drag(service.statusbar_view!!.root_notif, 5f, height * 0.8f)
        val backdrop = service.background_container!!
        // The backdrop is expected to take the stored path on the next open of the notification
        // panel.
        assertEquals(path, backdrop.currentPath)
        var waited = 0
        // Each round sleeps 50 ms of real time, letting work on other threads advance, then runs
        // whatever reached the main looper; after 200 rounds, about 10 s, the loop gives up and
        // the assert below fails.
        while (backdrop.im_bg?.drawable == null && waited < 200) {
            Thread.sleep(50)
            idle(50)
            waited++
        }
        assertNotNull(backdrop.im_bg!!.drawable)
    }

    /** Settings row -> BackgroundDialog blur row -> ProjectionActivity, up to its consent request. */
    private fun chooseBlur(): ProjectionActivity {
        // Expects USE_BACKGROUND = 3 to be stored as soon as blur is picked, before any consent,
        // and ProjectionActivity to be started; after setup that activity has already asked for
        // consent.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()
        settings.findViewById<View>(R.id.layout_set_background).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_blur_bg).performClick()
        idle()
        assertEquals(3, UtilShareFrefence.getInstance(app).getInt("USE_BACKGROUND", 0))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(ProjectionActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(ProjectionActivity::class.java, next).setup().get()
    }

    @Test
    fun grantedScreenCaptureReachesTheService() {
        val service = startService()
        val projection = chooseBlur()
        val consent = shadowOf(projection).nextStartedActivityForResult
        // A result intent with its own action lets the test match exactly this object's action on
        // the service.
        val grant = Intent("grant")
        shadowOf(projection).receiveResult(consent.intent, Activity.RESULT_OK, grant)
        idle()
        // On grant, the service is expected to hold the returned intent and result code,
        // IS_TYPE_USE_PROJECTION turns 1, the blur choice stays at 3 and the consent screen
        // finishes.
        assertEquals(grant.action, service.intentProjection!!.action)
        assertEquals(Activity.RESULT_OK, service.resultCode)
        assertEquals(1, IService.IS_TYPE_USE_PROJECTION)
        assertEquals(3, UtilShareFrefence.getInstance(app).getInt("USE_BACKGROUND", 0))
        assertTrue(projection.isFinishing)

        // After a boot the consent is gone: the first pull only asks for it, leaving the bar and
        // both strips working; once it is granted the next pull opens the panel.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The boot broadcast is expected to start IService again; that queued start intent builds
        // a fresh instance whose status bar is driven below.
        val booted = Robolectric.buildService(IService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1).get()
        idle()
        val bar = booted.statusbar_view!!
        drag(bar.root_notif, 5f, height * 0.8f)
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(ProjectionActivity::class.java.name, ask.component!!.className)
        // The first pull only starts ProjectionActivity: the bar keeps alpha 1 and both strips
        // stay enabled, so a later drag can still open a panel.
        assertEquals(1f, bar.alpha, 0f)
        assertTrue(bar.root_notif.isEnabled && bar.root_control.isEnabled)
        val again = Robolectric.buildActivity(ProjectionActivity::class.java, ask).setup().get()
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_OK, grant)
        idle()
        // After the second grant a drag on the control strip is expected to open the control panel
        // fully.
        drag(bar.root_control, 5f, height * 0.8f)
        assertEquals(View.VISIBLE, bar.layout_control.visibility)
        assertEquals(0f, bar.layout_control.y, 0.5f)
    }

    @Test
    fun refusedScreenCaptureFallsBackToDefaultBackground() {
        val service = startService()
        val projection = chooseBlur()
        val consent = shadowOf(projection).nextStartedActivityForResult
        assertNotNull(consent)
        shadowOf(projection).receiveResult(consent.intent, Activity.RESULT_CANCELED, null)
        idle()
        // A cancelled consent is expected to reset USE_BACKGROUND from 3 to 1 and
        // IS_TYPE_USE_PROJECTION to 0, and to finish the consent screen.
        assertEquals(1, UtilShareFrefence.getInstance(app).getInt("USE_BACKGROUND", 0))
        assertEquals(0, IService.IS_TYPE_USE_PROJECTION)
        assertTrue(projection.isFinishing)
        // With the fallback the panel opens over the stored picture again.
        drag(service.statusbar_view!!.root_notif, 5f, height * 0.8f)
        assertEquals(0f, service.statusbar_view!!.layout_notification.y, 0.5f)
        assertEquals(View.VISIBLE, service.background_container!!.visibility)
    }

    @Test
    fun blurOnSamsungShowsCaptureErrorAndStoresNothing() {
        // With this manufacturer value, choosing blur is expected to open a second dialog instead
        // of starting a screen.
        ShadowBuild.setManufacturer("samsung")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()
        settings.findViewById<View>(R.id.layout_set_background).performClick()
        val choose = ShadowDialog.getLatestDialog()
        choose.findViewById<View>(R.id.btn_blur_bg).performClick()
        idle()
        val error = ShadowDialog.getLatestDialog()
        assertTrue(error !== choose && error.isShowing)
        // The -1 default is returned, so no USE_BACKGROUND value other than -1 was written; no
        // activity was started either.
        assertEquals(-1, UtilShareFrefence.getInstance(app).getInt("USE_BACKGROUND", -1))
        assertEquals(null, shadowOf(settings).nextStartedActivity)
        // The error dialog's OK button must dismiss it.
        error.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(!error.isShowing)
    }
}
