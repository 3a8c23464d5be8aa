/*
 * Robolectric tests of the status-bar overlay that IService puts up, checking its views as
 * battery, connectivity, settings and boot events arrive. startService sets the device scene: a
 * carrier name, a sticky battery intent at 57 and overlay permission. It then starts IService
 * through its own static start, replays the recorded intent through create and start command, and
 * returns the one StatusbarView among the windows the app added. Each test then sends broadcasts
 * or writes UtilShareFrefence values and calls idle() so the main looper delivers them before
 * views are read. Icons are compared by the resource they were created from.
 */
package com.melnerix.notify.icontrol.xnoty.forios

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence
import com.melnerix.notify.icontrol.xnoty.forios.view.BackgroundBlurView
import com.melnerix.notify.icontrol.xnoty.forios.view.ITextClock
import com.melnerix.notify.icontrol.xnoty.forios.view.NotchView
import com.melnerix.notify.icontrol.xnoty.forios.view.StatusbarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWifiManager
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class StatusbarJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the main-looper work that is due now; broadcasts and preference changes are delivered
     * through it, so each send or write is followed by idle() before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Scale is fixed at 100, so the level reads directly as a percent; plugged 0 means running on
     * battery.
     */
    private fun battery(level: Int, plugged: Int = 0) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)

    /**
     * The views added through the app's WindowManager, as recorded by Robolectric's shadow; the
     * bar, notch and blur windows are all looked up here.
     */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views

    /** The device as it stands (carrier, sticky battery state), then IService as the app starts it. */
    private fun startService(plugged: Int = 0): StatusbarView {
        // The carrier name the bar is expected to show in tv_carries when no custom name is
        // stored.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperatorName("Carrier X")
        // Sticky, so a receiver registered later still receives 57 at once, as with the system's
        // battery state.
        app.sendStickyBroadcast(battery(57, plugged))
        // Grants draw-over-other-apps, which TYPE_APPLICATION_OVERLAY windows require.
        ShadowSettings.setCanDrawOverlays(true)
        // The app's own start path is used; Robolectric records the intent instead of running the
        // service, and the next line checks it targets IService.
        IService.start(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(IService::class.java.name, started.component!!.className)
        // The recorded intent is replayed: onCreate, then onStartCommand with flags 0 and start id
        // 1. idle() then lets posted window work finish.
        Robolectric.buildService(IService::class.java, started).create().startCommand(0, 1)
        idle()
        // single() fails unless exactly one status-bar window was added.
        return windows().filterIsInstance<StatusbarView>().single()
    }

    private fun StatusbarView.image(id: Int) = findViewById<ImageView>(id)
    private fun StatusbarView.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Drawables have no useful equality, so icons are compared by the resource id each was
     * inflated from.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    @Test
    fun serviceStartPutsStatusBarWindowUp() {
        // The device time format is set to 24-hour before the service starts.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        val bar = startService()
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, (bar.layoutParams as WindowManager.LayoutParams).type)
        assertEquals(1, windows().filterIsInstance<NotchView>().size)
        assertEquals(1, windows().filterIsInstance<BackgroundBlurView>().size)
        assertEquals("Carrier X", bar.text(R.id.tv_carries))
        assertTrue(bar.findViewById<View>(R.id.tv_carries).isShown)
        // 57 from the sticky state shows as "57 %" with icon b5.
        assertEquals("57 %", bar.text(R.id.tv_battery))
        assertTrue(bar.findViewById<View>(R.id.tv_battery).isShown)
        assertEquals(R.drawable.b5, bar.image(R.id.im_battery).resId())
        val clock = bar.findViewById<ITextClock>(R.id.text_clock)
        // A device's window manager reports an overlay window visible on adding it; Robolectric's does not.
        ReflectionHelpers.callInstanceMethod<Any>(bar.parent, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true)); idle()
        // Once the window is reported visible, the clock follows the device's 24-hour setting and
        // shows two-digit hours and minutes.
        assertTrue(clock.is24HourModeEnabled)
        assertTrue(clock.text.toString(), clock.text.matches(Regex("\\d{2}:\\d{2}")))
    }

    @Test
    fun batteryBroadcastsChangeLevelAndCharging() {
        val bar = startService()
        // Plain, non-sticky broadcasts update the bar: 23 gives b2. 100 drops the percent sign,
        // showing "100" with b10.
        app.sendBroadcast(battery(23)); idle()
        assertEquals("23 %", bar.text(R.id.tv_battery))
        assertEquals(R.drawable.b2, bar.image(R.id.im_battery).resId())
        app.sendBroadcast(battery(100)); idle()
        assertEquals("100", bar.text(R.id.tv_battery))
        assertEquals(R.drawable.b10, bar.image(R.id.im_battery).resId())

        // On connect the charging mark appears and the battery icon becomes a running animation.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)); idle()
        assertEquals(View.VISIBLE, bar.image(R.id.im_changing).visibility)
        assertTrue((bar.image(R.id.im_battery).drawable as AnimationDrawable).isRunning)

        // unplugged: the charging mark goes and the level icon comes back from the battery state
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED)); idle()
        assertEquals(View.GONE, bar.image(R.id.im_changing).visibility)
        // The icon comes from the sticky state, still 57 and so b5, not from the last plain
        // broadcast of 100.
        assertEquals(R.drawable.b5, bar.image(R.id.im_battery).resId())
    }

    @Test
    fun mainsChargerAtStartShowsCharging() {
        // The sticky state says AC-plugged at start, so charging shows without any power-connected
        // broadcast.
        val bar = startService(BatteryManager.BATTERY_PLUGGED_AC)
        assertEquals(View.VISIBLE, bar.image(R.id.im_changing).visibility)
        assertTrue(bar.image(R.id.im_battery).drawable is AnimationDrawable)
    }

    @Test
    fun settingWritesChangeRunningStatusBar() {
        val bar = startService()
        val pref = UtilShareFrefence.getInstance(app)
        // A preference write reaches the running bar once idle() delivers it; ENABLE_BATTERY
        // toggles rl_precent both ways.
        pref.putBoolean("ENABLE_BATTERY", false); idle()
        assertEquals(View.GONE, bar.findViewById<View>(R.id.rl_precent).visibility)
        pref.putBoolean("ENABLE_BATTERY", true); idle()
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.rl_precent).visibility)

        // A stored custom name replaces the carrier's, and ENABLE_NET_NAME false hides the name
        // altogether.
        pref.putString("NET_NAME_CUSTOM", "My Net"); idle()
        assertEquals("My Net", bar.text(R.id.tv_carries))
        pref.putBoolean("ENABLE_NET_NAME", false); idle()
        assertEquals(View.GONE, bar.findViewById<View>(R.id.tv_carries).visibility)

        // notifications off: the notification strip goes and the window shrinks to the control strip
        pref.putBoolean("ENABLE_NOTY", false); idle()
        assertEquals(View.GONE, bar.root_notif.visibility)
        // With the notification strip gone, the window width becomes WRAP_CONTENT.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, (bar.layoutParams as WindowManager.LayoutParams).width)
        // ENABLE_ALL false hides the whole bar view.
        pref.putBoolean("ENABLE_ALL", false); idle()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun destroyedServiceNoLongerFollowsSettings() {
        app.sendStickyBroadcast(battery(57))
        // Built from a bare intent, created and destroyed with no start command; the bar is still
        // reachable through statusbar_view afterwards.
        val bar = Robolectric.buildService(IService::class.java).create().destroy().get().statusbar_view!!
        UtilShareFrefence.getInstance(app).putBoolean("ENABLE_ALL", false); idle()
        // After destroy the write has no effect and the bar stays visible.
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun storedSettingsApplyAtServiceStart() {
        val pref = UtilShareFrefence.getInstance(app)
        // Written before the service exists, these values apply at start with no change event.
        pref.putBoolean("ENABLE_BATTERY", false)
        pref.putString("NET_NAME_CUSTOM", "Stored")
        val bar = startService()
        assertEquals(View.GONE, bar.findViewById<View>(R.id.rl_precent).visibility)
        assertEquals("Stored", bar.text(R.id.tv_carries))
    }

    @Test
    fun connectivityAndWifiStrengthIcons() {
        // a Wi-Fi-only tablet: no mobile network info at all
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        // The service has to start even with no mobile network info.
        val bar = startService()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(
            ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // With Wi-Fi set connected, the connectivity broadcast switches the icon to w3 before any
        // signal level has been set.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)); idle()
        assertEquals(R.drawable.w3, bar.image(R.id.im_conectivity).resId())

        // A signal level of 34% of full, announced by the RSSI broadcast, gives w1 on both the bar
        // and the control panel's Wi-Fi image.
        ShadowWifiManager.setSignalLevelInPercent(0.34f)
        app.sendBroadcast(Intent(WifiManager.RSSI_CHANGED_ACTION)); idle()
        assertEquals(R.drawable.w1, bar.image(R.id.im_conectivity).resId())
        assertEquals(R.drawable.w1, bar.layout_control.findViewById<ImageView>(R.id.img_wifi).resId())
    }

    @Test
    fun batteryBroadcastReachesControlPanel() {
        val panel = startService().layout_control
        app.sendBroadcast(battery(23)); idle()
        assertEquals(R.drawable.b2, panel.findViewById<ImageView>(R.id.image_battery).resId())
        // The panel shows "23%", without the space the bar puts before the sign.
        assertEquals("23%", panel.findViewById<TextView>(R.id.tv_battery).text.toString())
    }

    @Test
    fun bootCompletedStartsService() {
        // BOOT_COMPLETED alone starts IService: the next recorded started service targets it.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)); idle()
        assertEquals(IService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
