/*
 * Tests the notch settings under Robolectric. Each test seeds the default SharedPreferences,
 * starts IService to get its NotchView, opens OptionNotchActivity, drives it with clicks or
 * synthesized touches, and then checks both the stored preference and the notch the service shows.
 * The activity and the overlay share the preferences, so every step idles the main looper for one
 * simulated second to let a change reach the overlay. Overlay permission is set through
 * ShadowSettings per test, because enabling depends on it while disabling does not.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.melnerix.notify.icontrol.xnoty.forios.service.IService;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.OptionNotchActivity;
import com.melnerix.notify.icontrol.xnoty.forios.view.NotchView;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * Notch: OptionNotchActivity and its colour dialog write ENABLE_NOTCH / NOTCH_SIZE /
 * NOTCH_COLOR, and the NotchView overlay of the running IService follows each change.
 */
@RunWith(RobolectricTestRunner.class)
public class NotchJobsTest {

    private Application app;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same default preferences file the activity writes and the service reads.
        pref = PreferenceManager.getDefaultSharedPreferences(app);
        // The platform always holds a sticky battery intent; the status bar overlay reads it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    }

    private static void idle() {
        // Advances the simulated clock by one second and runs every task due by then, including
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private NotchView startServiceNotch() {
        // Only create runs; the notch is put up during onCreate.
        IService service = Robolectric.buildService(IService.class).create().get();
        idle();
        NotchView notch = service.getNotch_view();
        assertNotNull("IService puts up a NotchView", notch);
        // imageNotch is non-null only after the notch layout was inflated.
        assertNotNull("the NotchView is attached and found its image", notch.imageNotch);
        return notch;
    }

    private OptionNotchActivity openOptions() {
        OptionNotchActivity activity = Robolectric.buildActivity(OptionNotchActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Presses and releases at x on the view's vertical middle, 50 ms apart, then idles so
     * listeners run.
     */
    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
        idle();
    }

    @Test
    public void enablingWithOverlayPermissionStoresItAndShowsTheNotch() {
        ShadowSettings.setCanDrawOverlays(true);
        pref.edit().putBoolean("ENABLE_NOTCH", false).commit();
        NotchView notch = startServiceNotch();
        // Stored false keeps the notch image hidden.
        assertEquals(View.GONE, notch.imageNotch.getVisibility());

        OptionNotchActivity activity = openOptions();
        SwitchButton sw = activity.findViewById(R.id.btn_enable_touch);
        assertFalse(sw.isChecked());
        // Clicking the row, not the switch, must toggle the switch too.
        activity.findViewById(R.id.layout_enable_touch).performClick();
        idle();

        assertTrue(sw.isChecked());
        assertTrue(pref.getBoolean("ENABLE_NOTCH", false));
        assertEquals(View.VISIBLE, notch.imageNotch.getVisibility());
    }

    @Test
    public void withoutOverlayPermissionTheSwitchTurnsBackOff() {
        ShadowSettings.setCanDrawOverlays(false);
        pref.edit().putBoolean("ENABLE_NOTCH", false).commit();
        OptionNotchActivity activity = openOptions();
        SwitchButton sw = activity.findViewById(R.id.btn_enable_touch);

        // Tapping the switch itself; without permission the change must be undone.
        tap(sw, sw.getWidth() / 2f);

        assertFalse(sw.isChecked());
        // Nothing is stored, so the default false is read back.
        assertFalse(pref.getBoolean("ENABLE_NOTCH", false));
    }

    @Test
    public void turningTheNotchOffIsStoredWithoutPermissionAndHidesIt() {
        ShadowSettings.setCanDrawOverlays(false);
        NotchView notch = startServiceNotch();
        // With no stored value the notch starts visible.
        assertEquals(View.VISIBLE, notch.imageNotch.getVisibility());
        OptionNotchActivity activity = openOptions();
        SwitchButton sw = activity.findViewById(R.id.btn_enable_touch);
        assertTrue("unset ENABLE_NOTCH shows as on", sw.isChecked());

        tap(sw, sw.getWidth() / 2f);

        // The default passed here is true, so false proves a value was written.
        assertFalse(pref.getBoolean("ENABLE_NOTCH", true));
        assertEquals(View.GONE, notch.imageNotch.getVisibility());
    }

    @Test
    public void movingTheSizeBarStoresNotchSizeAndResizesTheNotch() {
        ShadowSettings.setCanDrawOverlays(true);
        NotchView notch = startServiceNotch();
        int w = notch.getWidth();
        // With the starting size of 40 the height is w*40/12/100+20 in integer steps; for w = 1080
        // that is 43200/12 = 3600, /100 = 36, +20 = 56.
        assertEquals(w * 40 / 12 / 100 + 20, notch.imageNotch.getLayoutParams().height);

        OptionNotchActivity activity = openOptions();
        View bar = activity.findViewById(R.id.seek_bar_size);
        // A tap at the far right end sets the bar to its maximum, 100.
        tap(bar, bar.getWidth());

        assertEquals(100, pref.getInt("NOTCH_SIZE", -1));
        // For w = 1080 at size 100: 108000/12 = 9000, /100 = 90, +20 = 110.
        assertEquals(w * 100 / 12 / 100 + 20, notch.imageNotch.getLayoutParams().height);
        // getHeight checks that layout ran again, not just that the params changed.
        assertEquals(w * 100 / 12 / 100 + 20, notch.imageNotch.getHeight());
    }

    private static Bitmap drawn(View v) {
        // Draws the view into an ARGB_8888 bitmap of its size; native graphics mode makes the
        // pixels real so sameAs can compare them.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSizeThumbLooksTheSameAfterBeingHeldAndLetGo() {
        // Size 100 puts the thumb at the right end, where the presses land.
        pref.edit().putInt("NOTCH_SIZE", 100).commit();
        View bar = openOptions().findViewById(R.id.seek_bar_size);
        Bitmap before = drawn(bar);

        long t = SystemClock.uptimeMillis();
        // Three press and release cycles, drawing while pressed so any pressed-state drawable is
        // rendered.
        for (int i = 0; i < 3; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f, 0));
            drawn(bar);
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 2f, 0));
        }
        // After the last release the bar must match its first drawing pixel for pixel.
        assertTrue(before.sameAs(drawn(bar)));
    }

    /** Counts the notch width reports the status bar is sent. */
    public static class WidthReports {
        /**
         * Incremented on the posting thread; read only after unregistering.
         */
        int count;

        @Subscribe
        public void on(NotchView.OnChangeWidthNotch event) {
            count++;
        }
    }

    @Test
    public void aRotatedNotchReportsItsWidthOncePerLayoutPass() {
        ShadowSettings.setCanDrawOverlays(true);
        NotchView notch = startServiceNotch();
        // A copy, so changing its orientation leaves the resources' own configuration alone.
        Configuration config = new Configuration(notch.getResources().getConfiguration());
        try {
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
            notch.dispatchConfigurationChanged(config);
            idle();
        } finally {
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            notch.dispatchConfigurationChanged(config);
        }
        idle();

        WidthReports reports = new WidthReports();
        // Registered around one layout pass only, so each counted report belongs to that pass.
        EventBus.getDefault().register(reports);
        notch.getViewTreeObserver().dispatchOnGlobalLayout();
        EventBus.getDefault().unregister(reports);
        assertEquals(1, reports.count);
    }

    private Dialog openColorDialog(OptionNotchActivity activity) {
        // The click opens the colour dialog; getLatestDialog returns the most recently shown one.
        activity.findViewById(R.id.layout_change_color).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int swatchImage(NotchView notch) {
        // The resource id the notch drawable was created from, which encodes the chosen colour.
        return shadowOf(notch.imageNotch.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickingAColourStoresItAndRecoloursNotchAndSwatch() {
        ShadowSettings.setCanDrawOverlays(true);
        NotchView notch = startServiceNotch();
        // With no colour stored the notch uses icon_notch_12.
        assertEquals(R.drawable.icon_notch_12, swatchImage(notch));
        OptionNotchActivity activity = openOptions();
        Dialog dialog = openColorDialog(activity);
        RecyclerView rv = dialog.findViewById(R.id.recycle_view);
        assertEquals(12, rv.getAdapter().getItemCount());

        // Position i selects icon_notch_(i+1): 0 gives 1 here, and 2 gives 3 and 9 gives 10 below.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        assertEquals(0, pref.getInt("NOTCH_COLOR", -1));
        assertEquals(R.drawable.icon_notch_1, swatchImage(notch));
        ImageView swatch = activity.findViewById(R.id.btn_change_color);
        // The swatch is tinted with the chosen colour using SRC_ATOP.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#FE3140"), PorterDuff.Mode.SRC_ATOP),
                swatch.getColorFilter());
        // The apply mark shows only on the chosen row.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.image_apply).getVisibility());
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(11).itemView
                .findViewById(R.id.image_apply).getVisibility());

        // Done closes the dialog and keeps the choice already stored.
        dialog.findViewById(R.id.btn_done).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, pref.getInt("NOTCH_COLOR", -1));
    }

    @Test
    public void cancelRestoresTheColourStoredWhenTheDialogOpened() {
        ShadowSettings.setCanDrawOverlays(true);
        // Seeds index 9 as the colour the dialog sees when it opens.
        pref.edit().putInt("NOTCH_COLOR", 9).commit();
        NotchView notch = startServiceNotch();
        OptionNotchActivity activity = openOptions();
        Dialog dialog = openColorDialog(activity);
        RecyclerView rv = dialog.findViewById(R.id.recycle_view);
        // Picking a colour previews it on the notch before the dialog is confirmed.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(R.drawable.icon_notch_3, swatchImage(notch));

        // Cancel, under the layout's own id.
        dialog.findViewById(R.id.btn_canel).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(9, pref.getInt("NOTCH_COLOR", -1));
        // Both the stored index and the notch return to 9, which shows icon_notch_10.
        assertEquals(R.drawable.icon_notch_10, swatchImage(notch));
        ImageView swatch = activity.findViewById(R.id.btn_change_color);
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#4F7AAF"), PorterDuff.Mode.SRC_ATOP),
                swatch.getColorFilter());
    }
}
