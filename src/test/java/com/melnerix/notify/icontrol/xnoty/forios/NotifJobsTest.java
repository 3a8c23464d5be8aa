/*
 * Tests the notification list under Robolectric. post adds a notification to the shadow listener's
 * active set and hands it to INotificationService.onNotificationPosted, and the tests then read
 * the rows NotifView shows in its RecyclerView; the clearing tests also check the active set
 * afterwards. The companion list is emptied and a fresh service, view and host activity are built
 * before each test, and tearDown unregisters the service and view from the shared EventBus. Two
 * tests start CameraView's camera and check which activity it launches.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.model.Notif;
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity;
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView;
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.CameraView;
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.NotifView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notification list (INotificationService feeding NotifView) and the camera page.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifJobsTest {

    private Application app;
    private INotificationService service;
    private ShadowNotificationListenerService shadowService;
    private NotifView view;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list lives on the companion and would otherwise keep the previous test's
        // notifications.
        INotificationService.Companion.getListNotif().clear();
        service = Robolectric.buildService(INotificationService.class).create().get();
        shadowService = shadowOf(service);
        // The cast selects the constructor taking a NotificationView; no enclosing
        // NotificationView is given.
        view = new NotifView(app, (NotificationView) null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Attaching to a window lets the RecyclerView lay rows out, so view holders can be found.
        host.setContentView(view);
        idle();
    }

    @After
    public void tearDown() {
        // Clears both subscribers from the default bus, so the next test's fresh pair are the only
        // ones.
        EventBus.getDefault().unregister(service);
        if (EventBus.getDefault().isRegistered(view)) EventBus.getDefault().unregister(view);
    }

    /** Runs what is due, then lets the next frames lay the list out. */
    private static void idle() {
        // 500 ms of simulated time runs what is due and leaves the following frames time to lay
        // the list out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The system's part: the notification becomes active and the listener hears of it. */
    private StatusBarNotification post(int id, String title, String text, int number, boolean ongoing) {
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).setNumber(number).setOngoing(ongoing).build();
        // The shadow keeps the notification active under the returned key, so
        // getActiveNotifications and cancels act on it.
        String key = shadowService.addActiveNotification(app.getPackageName(), id, n);
        StatusBarNotification sbn = active(key);
        service.onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    private StatusBarNotification active(String key) {
        StatusBarNotification last = null;  // a re-post is added after the one it replaces
        // The last match wins, which is the newest post under that key.
        for (StatusBarNotification s : service.getActiveNotifications()) if (s.getKey().equals(key)) last = s;
        return last;
    }

    private RecyclerView list() {
        return view.findViewById(R.id.re_notif);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        // A missing holder means the row was not laid out.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        // Titles in adapter order, top row first.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) out.add(text(row(i), R.id.tv_title));
        return out;
    }

    @Test
    public void postedNotificationsListNewestFirstAndFollowUpdatesAndRemovals() {
        // Before any post the empty state shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_empty).getVisibility());

        StatusBarNotification first = post(1, "Mail", "Two new messages", 2, false);
        post(2, "Chat", "Hi there", 0, false);

        assertEquals(View.GONE, view.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.fr_delete).getVisibility());
        // Chat was posted last and is listed first.
        assertEquals(Arrays.asList("Chat", "Mail"), titles());
        assertEquals("Two new messages", text(row(1), R.id.tv_body));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_count).getVisibility());
        // A number of 2 is shown as "2 notifications!", while Chat's 0 hides the counter.
        assertEquals("2 notifications!", text(row(1), R.id.tv_count));
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_count).getVisibility());

        // a re-post under the same key replaces its row where it is
        post(1, "Mail", "Three new messages", 3, false);
        assertEquals(Arrays.asList("Chat", "Mail"), titles());
        assertEquals("Three new messages", text(row(1), R.id.tv_body));
        assertEquals("3 notifications!", text(row(1), R.id.tv_count));

        // The removal callback alone must drop the row.
        service.onNotificationRemoved(first);
        idle();
        assertEquals(Arrays.asList("Chat"), titles());
    }

    @Test
    public void rowShowsTheFallbackIconWhenTheAppsIconCannotBeLoaded() throws InterruptedException {
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("Gone").build();
        // An uninstalled package, so its app icon cannot be loaded.
        service.onNotificationPosted(active(shadowService.addActiveNotification("com.example.gone", 1, n)));
        idle();
        ImageView icon = row(0).findViewById(R.id.im_icon);
        // Waits up to 50 × 20 ms, about one second of real time, idling each time, so an icon set
        // after a delay is still seen.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals(R.drawable.ic_launcher_background, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customViewWithoutTitleShowsOnceAfterTheRowIsBoundAgain() {
        // A custom content view and no title.
        Notification n = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setCustomContentView(new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1)).build();
        service.onNotificationPosted(active(shadowService.addActiveNotification(app.getPackageName(), 3, n)));
        idle();
        service.onListenerConnected(); // the list is rebuilt and every row bound again
        idle();
        ViewGroup content = row(0).findViewById(R.id.fr_content_view);
        assertEquals(View.VISIBLE, content.getVisibility());
        // One child proves binding the row again did not add a second copy of the custom view.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void listTakenOffTheWindowAndPutBackFollowsNewNotifications() {
        // Detaches the list from its window and reattaches it.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        idle();
        parent.addView(view);
        idle();

        // A post after reattaching must still reach the list.
        post(1, "Mail", "Two new messages", 0, false);
        assertEquals(Arrays.asList("Mail"), titles());
        assertEquals(View.GONE, view.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void swipeClearCancelsTheNotificationThroughTheListener() {
        StatusBarNotification mail = post(1, "Mail", "Two new messages", 0, false);
        StatusBarNotification chat = post(2, "Chat", "Hi there", 0, false);

        // Row 1 is Mail, since the newest is first; its clear button must cancel only that one.
        row(1).findViewById(R.id.fr_clear).performClick();
        idle();

        assertEquals(null, active(mail.getKey()));
        // Chat stays active.
        assertNotNull(active(chat.getKey()));
    }

    @Test
    public void clearAllWithConfirmEmptiesTheListAndShowsTheEmptyState() {
        StatusBarNotification mail = post(1, "Mail", "Two new messages", 0, false);
        StatusBarNotification chat = post(2, "Chat", "Hi there", 0, false);

        view.findViewById(R.id.fr_delete).performClick();
        // The first tap only shows the confirm overlay.
        assertEquals(View.VISIBLE, view.findViewById(R.id.fr_long_press).getVisibility());
        view.findViewById(R.id.fr_delete_confirm).performClick();
        // Three simulated seconds let the delayed clearing and its toast complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(INotificationService.Companion.getListNotif().isEmpty());
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.fr_delete).getVisibility());
        assertEquals(null, active(mail.getKey()));
        assertEquals(null, active(chat.getKey()));
        assertEquals(app.getString(R.string.success_clear), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearAllKeepsWhatTheUserMayNotClear() {
        // Ongoing, so the user may not clear it.
        StatusBarNotification ongoing = post(1, "Music", "Playing", 0, true);
        post(2, "Chat", "Hi there", 0, false);

        view.findViewById(R.id.fr_delete).performClick();
        view.findViewById(R.id.fr_delete_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<Notif> left = INotificationService.Companion.getListNotif();
        assertEquals(1, left.size());
        // A Notif's id holds the notification key.
        assertEquals(ongoing.getKey(), left.get(0).id);
        assertNotNull(active(ongoing.getKey()));
        assertEquals(Arrays.asList("Music"), titles());
        assertEquals(View.GONE, view.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void cameraPageOpensTheCameraWhenPermitted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Page 0 with no enclosing NotificationView.
        new CameraView(app, (NotificationView) null).startCamera(0);
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // With permission, the still-image camera is launched.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
    }

    @Test
    public void cameraPageAsksForTheCameraPermissionFirst() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        new CameraView(app, (NotificationView) null).startCamera(0);
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // The -1 default shows the TYPE extra was really set to the camera permission type.
        assertEquals(PermissionActivity.PER_TYPE_CAMERA, started.getIntExtra("TYPE", -1));
        assertFalse(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(started.getAction()));
    }
}
