/*
 * Exercises the music player under Robolectric. setUp registers FakeMedia under the "media"
 * authority and gives every ShadowMediaPlayer source a fixed duration. Each playback test then
 * builds a MusicView, taps its controls, starts MusicService from the intent the view sent, and
 * idles the main looper so broadcasts between view and service arrive before anything is asserted.
 * The static player and running flag are reset before each test, and tearDown pauses a playing
 * track before unregistering the view and destroying the service. Further tests check the poll
 * rate, the control-center tile inside IService, and the path taken without storage permission.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.service.IService;
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity;
import com.melnerix.notify.icontrol.xnoty.forios.view.ControlView;
import com.melnerix.notify.icontrol.xnoty.forios.view.MusicView;
import com.melnerix.notify.icontrol.xnoty.forios.view.TimeUtilsKt;
import com.pelsalin.musicring.cotter.ultils.MediaUltils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Music player: MusicService loads MediaStore audio, MusicView drives it by broadcast and
 * shows what the service reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    /** MediaStore as the device holds it: two tracks, the second over an hour long; no album art. */
    public static class FakeMedia extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded, so Robolectric keeps it
         * registered.
         */
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds six positional values, so the caller's projection must name exactly
            // six columns or addRow throws; values go to columns by position, not by name.
            MatrixCursor c = new MatrixCursor(projection);
            // Any other path, such as an album art query, gets a cursor with the requested columns
            // and zero rows.
            if (uri.getPath().contains("/audio/media")) {
                c.addRow(new Object[]{1, "Song A", "/sdcard/Music/a.mp3", "Artist A", "Album A", 200000L});
                // 200000 ms is 3 min 20 s and is shown as "03:20"; 3725000 ms is 1 h 2 min 5 s and
                // is shown as "1:02:05".
                c.addRow(new Object[]{2, "Song B", "/sdcard/Music/b.mp3", "Artist B", "Album B", 3725000L});
            }
            return c;
        }

        /**
         * The write and type operations do nothing and return null or zero; the tests only read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set per test and read by tearDown, which skips whichever is still null.
     */
    private Application app;
    private MusicView view;
    private ServiceController<MusicService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The player and the running flag live on companion objects, so values left by an earlier
        // test would otherwise carry into this one.
        MediaUltils.Companion.setPlayer(null);
        MusicService.Companion.setIS_SERVICE_RUNNING(false);
        // "media" is MediaStore's authority, so the service's MediaStore queries reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        // Every data source reports a 4,000,000 ms duration with no preparation delay, so prepare
        // finishes at once and seeks within that length are accepted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000000, 0));
    }

    @After
    public void tearDown() {
        if (view != null) {
            // a pause stops MusicView's position polling thread
            if (MediaUltils.Companion.getPlayer() != null && MediaUltils.Companion.getPlayer().isPlaying()) click(R.id.ll_play);
            // The default EventBus is process-wide, so a view left registered would still receive
            // the next test's events.
            EventBus.getDefault().unregister(view);
        }
        // destroy runs the service's onDestroy.
        if (controller != null) controller.destroy();
    }

    private static void idle() {
        // With a paused main looper, broadcasts and posted runnables run only when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets the service and view handle the broadcast the click sends.
     */
    private void click(int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        // Returns the resource id the play/pause icon was created from, for comparison with
        // ic_play or ic_pause.
        return shadowOf(((ImageView) view.findViewById(R.id.im_play_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerLoadsMediaStorePlaysNextAndSeeks() {
        // With the permission granted the service queries media instead of opening
        // PermissionActivity, as the last test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        view = new MusicView(app);
        view.init(false);

        // the first tap starts the service (Android then creates it) and shows the loading overlay
        click(R.id.ll_play);
        // Robolectric records startService without creating the service, so the test builds it
        // from the recorded intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), start.getComponent().getClassName());
        assertEquals(View.VISIBLE, view.findViewById(R.id.frame_progress).getVisibility());
        // startCommand passes flags 0 and start id 1, as the system would for a first start.
        controller = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        MusicService service = controller.get();
        idle();

        // Both FakeMedia rows are loaded.
        assertEquals(2, service.getListMusic().size());
        assertTrue(MusicService.Companion.getIS_SERVICE_RUNNING());
        assertEquals(View.GONE, view.findViewById(R.id.frame_progress).getVisibility());
        assertEquals("Song A", text(R.id.tv_song_title));
        assertEquals("Artist A", text(R.id.tv_artist));
        assertEquals("03:20", text(R.id.tv_total_position));
        assertEquals(R.drawable.ic_pause, playIcon());
        assertTrue(service.getMediaUltils().isPlay());

        // the play broadcast toggles the running track
        click(R.id.ll_play);
        assertFalse(service.getMediaUltils().isPlay());
        assertEquals(R.drawable.ic_play, playIcon());
        click(R.id.ll_play);
        assertTrue(service.getMediaUltils().isPlay());
        assertEquals(R.drawable.ic_pause, playIcon());

        // Kept to prove that next plays on a new MediaPlayer.
        MediaPlayer first = MediaUltils.Companion.getPlayer();
        click(R.id.ll_next);
        assertEquals("Song B", text(R.id.tv_song_title));
        assertEquals("Artist B", text(R.id.tv_artist));
        assertEquals("1:02:05", text(R.id.tv_total_position));
        assertEquals(R.drawable.ic_pause, playIcon());
        assertNotSame(first, MediaUltils.Companion.getPlayer());
        // State END is what ShadowMediaPlayer reports after release, so the previous player has
        // been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // a drag on the position bar seeks the player; the next position report shows it
        SeekBar sk = view.findViewById(R.id.sk);
        // The view gets a 1000 px width so the seek bar has a real width to place touches on.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        float x = sk.getWidth() / 2f, y = sk.getHeight() / 2f;
        // Down and up at the centre move the bar to about half its range; that progress becomes
        // the seek target.
        sk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sk.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        int target = sk.getProgress();
        idle();
        // A target this large shows the touch moved the bar, not just left it near zero.
        assertTrue(target > 1000000);
        assertEquals(target, MediaUltils.Companion.getPlayer().getCurrentPosition());
        // Asks the service for the position; its reply updates the current-position label.
        app.sendBroadcast(new Intent("action.request.position_xNoty"));
        idle();
        assertEquals(TimeUtilsKt.changeTime(target), text(R.id.tv_current_position));

        // a pause keeps the shown position where playback stopped
        click(R.id.ll_play);
        app.sendBroadcast(new Intent("action.request.position_xNoty"));
        idle();
        assertEquals(TimeUtilsKt.changeTime(target), text(R.id.tv_current_position));
        assertEquals(target, sk.getProgress());
    }

    /** Position requests sent through the view's context. */
    private final AtomicInteger requests = new AtomicInteger();

    /**
     * Resets the counter and then waits in real time, because polling runs on its own thread; the
     * counter is atomic because the polling thread and the test thread both touch it.
     */
    private int requestsIn(long ms) throws InterruptedException {
        requests.set(0);
        Thread.sleep(ms);
        return requests.get();
    }

    @Test
    public void positionIsPolledOnceASecondAndOnlyWhileTheViewIsShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real activity lets the view be attached to a window and detached again.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Wraps the activity so every position request the view broadcasts is counted before being
        // sent on.
        view = new MusicView(new ContextWrapper(host) {
            @Override
            public void sendBroadcast(Intent intent) {
                if ("action.request.position_xNoty".equals(intent.getAction())) requests.incrementAndGet();
                super.sendBroadcast(intent);
            }
        });
        view.init(false);
        host.setContentView(view);
        click(R.id.ll_play);
        controller = Robolectric.buildService(MusicService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
        // a track change is reported created (handled twice) and playing; one poll, once a
        // second, follows it
        click(R.id.ll_next);
        assertEquals("Song B", text(R.id.tv_song_title));
        // Waiting 1.2 s lets the polls started by the track change settle before counting.
        Thread.sleep(1200);
        // At one poll a second, 2.5 s allows at most 3 requests; more would mean several polling
        // loops.
        assertTrue(requestsIn(2500) <= 3);

        // Replacing the content detaches the view, after which it must stop polling.
        host.setContentView(new View(host));
        // Lets a poll that was already pending run out before the counting window starts.
        Thread.sleep(1100);
        assertEquals(0, requestsIn(1100));

        // shown again, the view asks for the state, polls again and follows the player
        host.setContentView(view);
        idle();
        assertTrue(requestsIn(1100) > 0);
        // The pause reaches the reattached view, which switches to the play icon.
        click(R.id.ll_play);
        assertEquals(R.drawable.ic_play, playIcon());
    }

    /** The control center's tile on a 360 dp screen, in the panel of IService as the app starts it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniTileShowsPrevPlayNextAndFollowsTheSystemVolume() {
        // Overlay permission lets IService add its panels.
        ShadowSettings.setCanDrawOverlays(true);
        // A sticky intent is returned at once to any receiver registered for it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        IService service = Robolectric.buildService(IService.class).create().startCommand(0, 1).get();
        ControlView panel = service.getStatusbar_view().getLayout_control();
        // Made visible so the panel is laid out and its children get widths.
        panel.setVisibility(View.VISIBLE);
        idle();
        View tile = panel.findViewById(R.id.musicview);
        // Each of prev, play and next must be at least as wide as its content asks, so none is
        // clipped on a 360 dp screen.
        for (int id : new int[]{R.id.ll_prev, R.id.ll_play, R.id.ll_next}) {
            View content = ((ViewGroup) tile.findViewById(id)).getChildAt(0);
            int wanted = content.getLayoutParams().width; // the play icon's own size, else the label's text
            // A negative width is MATCH_PARENT or WRAP_CONTENT, so the natural width comes from an
            // unconstrained measure.
            if (wanted < 0) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                wanted = content.getMeasuredWidth();
            }
            assertTrue(content.getWidth() > 0 && content.getWidth() >= wanted);
        }

        // the system reports the music stream's level in its own steps, the bar's unit
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 9));
        // Idling delivers the volume broadcast to the tile.
        idle();
        assertEquals(9, ((SeekBar) tile.findViewById(R.id.sk_volum)).getProgress());
    }

    @Test
    public void withoutStoragePermissionTheServiceAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only create runs, so the permission check happens in onCreate.
        controller = Robolectric.buildService(MusicService.class).create();

        assertTrue(controller.get().getListMusic().isEmpty());
        // No player was made because nothing was loaded.
        assertEquals(null, MediaUltils.Companion.getPlayer());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default shows the TYPE extra was really set to the music permission type.
        assertEquals(PermissionActivity.PER_TYPE_MUSIC, started.getIntExtra("TYPE", -1));
    }
}
