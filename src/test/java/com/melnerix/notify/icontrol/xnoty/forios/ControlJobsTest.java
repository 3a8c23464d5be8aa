/*
 * Robolectric tests drive the control panel the way the app shows it, as a ControlView added to
 * the WindowManager, along with the AppsActivity that picks extra shortcuts. They check that
 * toggles show and change system state, that broadcasts refresh the icons, that the brightness bar
 * writes the setting and holds the scroll, and that shortcuts start their intents or the
 * permission screen. They also check that apps chosen in AppsActivity are saved under APPS as a
 * slash-joined list, which the panel's shortcut row reads back. Most steps idle the main looper so
 * receivers and posted work run before the asserts.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.bluetooth.BluetoothAdapter;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.adapter.ControlAppsAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.customview.IHorizontalScroll;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity;
import com.melnerix.notify.icontrol.xnoty.forios.helper.ViewHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.AppsActivity;
import com.melnerix.notify.icontrol.xnoty.forios.utils.AppUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.view.ControlView;
import com.melnerix.notify.icontrol.xnoty.forios.view.CustomBrightnessSeekBar;
import com.melnerix.notify.icontrol.xnoty.forios.view.INested;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The control center panel and the control-center apps. */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Advancing the main looper by 100 ms runs what is posted now or up to 100 ms ahead, such as
     * broadcast receivers and layout.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Puts the panel up the way StatusbarView.start() adds it: an overlay window holding ControlView. */
    private ControlView openPanel() {
        // Built on the application context with no Activity, as an overlay is.
        ControlView panel = new ControlView(app);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(panel, ViewHelperKt.getWindowParams(app));
        idle();
        // Later asserts rely on the panel's attach work having run.
        assertTrue(panel.isAttachedToWindow());
        return panel;
    }

    /**
     * Toggles report their state as the drawable level; in these tests, for example, Wi-Fi on is 2
     * and off is 1.
     */
    private static int level(View root, int id) {
        return ((ImageView) root.findViewById(id)).getDrawable().getLevel();
    }

    private void broadcast(String action) {
        // Idling after the send lets the panel's receivers run before the caller asserts.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void panelShowsTogglesAndTapsChangeTheSystem() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Sets a known start: Wi-Fi on, ringer normal, auto-rotate on.
        wifi.setWifiEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

        ControlView panel = openPanel();
        // The panel's own toggles (not the option view's rows of the same id) show the system state.
        assertEquals(2, level(panel, R.id.btn_wifi));
        assertEquals(1, level(panel, R.id.btn_silent_mode));
        assertEquals(2, level(panel, R.id.btn_lock_screen));
        // With nothing saved under APPS, the row holds four built-in shortcuts.
        assertEquals(4, ((RecyclerView) panel.findViewById(R.id.re_list_apps)).getAdapter().getItemCount());

        panel.findViewById(R.id.btn_wifi).performClick();
        // The tap changes the system at once, but the icon waits for the broadcast below.
        assertFalse(wifi.isWifiEnabled());
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals(1, level(panel, R.id.btn_wifi));
        View option = panel.findViewById(R.id.layout_option_view);
        assertEquals("Off", ((TextView) option.findViewById(R.id.tv_wifi)).getText().toString());

        // Going from normal to silent moves the silent icon from level 1 to 2 once the ringer
        // broadcast arrives.
        panel.findViewById(R.id.btn_silent_mode).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        broadcast(AudioManager.RINGER_MODE_CHANGED_ACTION);
        assertEquals(2, level(panel, R.id.btn_silent_mode));

        panel.findViewById(R.id.btn_lock_screen).performClick();
        // Rotation lock needs no broadcast: the setting goes from 1 to 0 and the level drops to 1
        // right away.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(1, level(panel, R.id.btn_lock_screen));

        // A long press on a mode button opens the detail view with the six toggles.
        panel.findViewById(R.id.btn_wifi).performLongClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_back_mode).getVisibility());
    }

    @Test
    public void connectivityUpdatesMayComeBeforeThePanelIsUp() {
        ControlView panel = new ControlView(app);
        // changeConnectivity is called before attach and must not throw; after attach, value 1
        // shows drawable w3.
        panel.changeConnectivity(1);
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(panel, ViewHelperKt.getWindowParams(app));
        idle();
        panel.changeConnectivity(1);
        assertEquals(R.drawable.w3, shadowOf(((ImageView) panel.findViewById(R.id.img_wifi)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brightnessBarWritesSystemBrightnessAndReleasesTheScroll() {
        ControlView panel = openPanel();
        CustomBrightnessSeekBar bar = panel.findViewById(R.id.seebar_brighess);
        INested scroll = panel.findViewById(R.id.nested_scroll_view);
        // A zero height would break the division below, so layout must have run.
        int h = bar.getHeight();
        assertTrue(h > 0);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h / 4f, 0));
        // Brightness is (h - y) * 255 / h in integer math, so the top is brightest; for example, h
        // = 400 and y = 100 give 300 * 255 / 400 = 191.
        assertEquals((h - h / 4) * 255 / h, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // While the finger is down the scroll view is disabled, so the drag moves the bar, not the
        // panel.
        assertTrue(scroll.getDisable());
        // Dragging down lowers the brightness; the lift hands scrolling back to the panel.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, h * 3 / 4f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, h * 3 / 4f, 0));
        // With h = 400, y = 300 gives 100 * 255 / 400 = 63.
        assertEquals((h - h * 3 / 4) * 255 / h, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertFalse(scroll.getDisable());

        // The bar polls the system brightness only while the panel is up.
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windows.removeView(panel);
        idle();
        // A second with the panel detached must bring no redraw of the bar.
        shadowOf(bar).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(bar).wasInvalidated());
        windows.addView(panel, ViewHelperKt.getWindowParams(app));
        idle();
        shadowOf(bar).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After re-attaching, the same second does redraw it, so polling starts again on attach.
        assertTrue(shadowOf(bar).wasInvalidated());
    }

    @Test
    public void shortcutsOpenTheirAppsAndTheCameraAsksForPermissionFirst() {
        ControlView panel = openPanel();
        RecyclerView shortcuts = panel.findViewById(R.id.re_list_apps);
        // Position 1 is the alarm shortcut.
        shortcuts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());

        // Position 3 is the camera; without CAMERA it starts PermissionActivity with TYPE 1
        // instead.
        shortcuts.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1, ask.getIntExtra("TYPE", -1));

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // Once the permission is granted, the same tap starts the still-image camera.
        shortcuts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Copies the current configuration with only the orientation changed and hands it to the
     * panel, so the panel swaps layout without the device rotating.
     */
    private static void rotate(ControlView panel, int orientation) {
        Configuration config = new Configuration(panel.getResources().getConfiguration());
        config.orientation = orientation;
        panel.dispatchConfigurationChanged(config);
    }

    @Test
    public void rotatedPanelUsesTheLandscapeLayout() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off so its icon reads level 1 and the tap turns it on.
        bluetooth.disable();
        ControlView panel = openPanel();
        try {
            rotate(panel, Configuration.ORIENTATION_LANDSCAPE);
            idle();
            // The landscape layout is checked by finding its horizontal scroll view.
            IHorizontalScroll scroll = panel.findViewById(R.id.nested_scroll_hozital);
            assertNotNull(scroll);
            assertEquals(1, level(panel, R.id.btn_bluetooth));
            panel.findViewById(R.id.btn_bluetooth).performClick();
            assertTrue(bluetooth.isEnabled());
            // While a bar is held the sideways scroll stops.
            long t = SystemClock.uptimeMillis();
            panel.findViewById(R.id.seebar_volume).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertTrue(scroll.getDisable());
        } finally {
            // Portrait is restored even when an assert fails, so the panel is removed in its usual
            // layout.
            rotate(panel, Configuration.ORIENTATION_PORTRAIT);
        }
        // Each rotation replaced the panel's receiver, so closing the panel leaves none behind.
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).removeView(panel);
        idle();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)));
    }

    /**
     * Adds a package with a label but no activities to the shadow PackageManager.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Returns -1 when the package is absent.
     */
    private static int indexOf(List<Apps> list, String pkg) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).pkg.equals(pkg)) return i;
        return -1;
    }

    /**
     * Idles so the list lays out; a null holder means the position was not laid out, and the test
     * fails.
     */
    private View row(AppsActivity act, int listId, int position) {
        RecyclerView list = act.findViewById(listId);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private String savedApps() {
        return UtilShareFrefence.getInstance(app).getString("APPS", "");
    }

    /** AppsActivity once its loader thread has filled both lists. */
    private AppsActivity openApps() throws InterruptedException {
        // The loader runs on another thread, so this polls up to 100 times, sleeping 20 ms and
        // idling to run what it posted, until the loading view is gone.
        AppsActivity act = Robolectric.buildActivity(AppsActivity.class).setup().get();
        for (int i = 0; i < 100 && act.findViewById(R.id.ll_load_list_apps).getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.GONE, act.findViewById(R.id.ll_load_current_apps).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ll_load_list_apps).getVisibility());
        return act;
    }

    @Test
    public void appsChosenInAppsActivityShowInTheControlRow() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        AppsActivity act = openApps();
        // With no apps chosen, the empty view shows.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_empty).getVisibility());

        row(act, R.id.re_list, indexOf(act.getList(), "com.example.notes")).performClick();
        // A single app is saved bare, with no separator.
        assertEquals("com.example.notes", savedApps());
        // A single saved app is read back, not lost for want of a "/".
        ArrayList<Apps> one = AppUtilsKt.getCurrentApps(savedApps());
        assertEquals(1, one.size());
        assertEquals("Notes", one.get(0).title);
        assertEquals(View.GONE, act.findViewById(R.id.ll_empty).getVisibility());

        row(act, R.id.re_list, indexOf(act.getList(), "com.example.maps")).performClick();
        // The newer choice goes first, joined by a slash.
        assertEquals("com.example.maps/com.example.notes", savedApps());
        assertEquals(2, AppUtilsKt.getCurrentApps(savedApps()).size());

        ControlView panel = openPanel();
        ControlAppsAdapter rowApps = (ControlAppsAdapter) ((RecyclerView) panel.findViewById(R.id.re_list_apps)).getAdapter();
        // Four built-ins plus the two chosen apps, which follow in saved order at positions 4 and
        // 5.
        assertEquals(6, rowApps.getItemCount());
        assertEquals("com.example.maps", rowApps.getSubList().get(4).pkg);
        assertEquals("com.example.notes", rowApps.getSubList().get(5).pkg);

        // Delete on the selected row removes the app from APPS and, once the panel reloads, from its row.
        row(act, R.id.re_apps, 0).findViewById(R.id.im_delete).performClick();
        assertEquals("com.example.notes", savedApps());
        // The removed app is offered again in the full list.
        assertNotEquals(-1, indexOf(act.getList(), "com.example.maps"));
        // The test reloads the panel itself before checking its row.
        panel.changeListApps();
        assertEquals(5, rowApps.getItemCount());
        assertEquals(-1, indexOf(rowApps.getSubList(), "com.example.maps"));

        // A saved app that was uninstalled takes the missing-app branch: both lists still load
        // and adding another app still reaches the panel.
        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        install("com.example.mail", "Mail");
        AppsActivity again = openApps();
        // The uninstalled app still counts in the selected list.
        assertEquals(1, again.getListCurrent().size());
        row(again, R.id.re_list, indexOf(again.getList(), "com.example.mail")).performClick();
        panel.changeListApps();
        // Six again, with mail first among the chosen apps at position 4.
        assertEquals(6, rowApps.getItemCount());
        assertEquals("com.example.mail", rowApps.getSubList().get(4).pkg);

        // Mail has no launcher and no store app is here: its shortcut opens the store's web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.mail"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, a start that nothing resolves throws, so only the web intent
        // matched to the browser can be started.
        shadowOf(app).checkActivities(true);
        // Index 4 is the mail shortcut.
        panel.onItemClick(panel, 4);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    /** Runs step and waits for the loader thread it starts; what that thread posts stays queued. */
    private static void withLoader(Runnable step) throws InterruptedException {
        // Threads alive before the step, used to tell the loader apart afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        step.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // New threads with default Thread- names are joined for up to 5 s each.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(5000);
        }
    }

    @Test
    public void aTapWhileTheAppsReloadTakesTheAppItsRowShows() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        ActivityController<AppsActivity> c = Robolectric.buildActivity(AppsActivity.class);
        // Setup starts the loader; its results post to the main looper and show once row idles.
        withLoader(c::setup);
        View maps = row(c.get(), R.id.re_list, indexOf(c.get().getList(), "com.example.maps"));

        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        // Pause and resume start a reload; its result stays queued, so the tap lands on the row
        // bound before it.
        withLoader(() -> c.pause().resume());
        maps.performClick();
        // Only maps is saved: the tap took the app its row showed.
        assertEquals("com.example.maps", savedApps());
    }
}
