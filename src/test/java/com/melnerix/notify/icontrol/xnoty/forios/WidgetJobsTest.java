/*
 * Robolectric tests of the widgets page and its list editor, and of the calculator, clock, note,
 * search, calendar and weather widgets. Each test runs against a plain host activity whose content
 * view show() swaps. setUp nulls the widget helpers' singleton fields and builds a fresh host.
 * Tests then build a widget, advance the main looper with idle() or idleFor, and read back views,
 * started intents, toasts and the saved widget list. Editor tests find rows with row(), which
 * forces a layout, and drag them with stroke(). The weather fetch test serves a canned reply from
 * a MockWebServer, and the calendar test answers queries through the nested CalendarProvider.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.adapter.AdapterWidget;
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.CustomWidgetActivity;
import com.melnerix.notify.icontrol.xnoty.forios.utils.Const;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilUrl;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsCalender;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsWeather;
import com.melnerix.notify.icontrol.xnoty.forios.utils.WidgetUtils;
import com.melnerix.notify.icontrol.xnoty.forios.view.CaculatorView;
import com.melnerix.notify.icontrol.xnoty.forios.view.CalenderView;
import com.melnerix.notify.icontrol.xnoty.forios.view.ClockView;
import com.melnerix.notify.icontrol.xnoty.forios.view.NoteView;
import com.melnerix.notify.icontrol.xnoty.forios.view.SearchView;
import com.melnerix.notify.icontrol.xnoty.forios.view.WeatherView;
import com.melnerix.notify.icontrol.xnoty.forios.view.inner.WidgetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The widgets page, editing its list, and the calculator, clock, search, calendar and
 * weather widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Built fresh in setUp for every test; the host is a plain Activity whose content view each
     * widget replaces through show().
     */
    private Application app;
    private Activity host;
    /**
     * Created only by the weather fetch test; tearDown shuts it down when set and otherwise leaves
     * it null.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // The widget helpers are process-wide singletons; each test runs as a fresh process.
        for (Class<?> c : new Class<?>[]{WidgetUtils.class, UtilsCalender.class, UtilsWeather.class}) {
            // Each static field whose declared type is the class itself is taken as its held
            // instance and set to null, so no instance built in an earlier test, bound to an
            // earlier Application, carries over.
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.shutdown();
    }

    private static void idle() {
        // 200 ms of main-looper time: enough for short delayed posts, far less than the
        // five-minute weather refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Setting the view as the host's content attaches it to a window; the idle lets the attach
     * callbacks and their posted work finish before the caller reads views.
     */
    private <T extends View> T show(T view) {
        host.setContentView(view);
        idle();
        return view;
    }

    private static List<String> widgetClasses(WidgetView page) {
        // Collects the simple class names of the page's widget children in order, so a test
        // compares the shown list as one string.
        LinearLayout items = page.findViewById(R.id.layout_item_widget);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) names.add(items.getChildAt(i).getClass().getSimpleName());
        return names;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String title) {
        // RecyclerView creates and binds children only during layout. Measuring and laying out at
        // 480×2000 makes the rows exist and gives them positions for stroke(). Only rows that fit
        // in those 2000 pixels are searched, and no match throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return list.getChildViewHolder(child);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger put on view (inside list), moved by dx, dy in steps and lifted. */
    private static void stroke(RecyclerView list, View view, float dx, float dy) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The centre of the view in the list's own coordinates, since the list receives the events
        // as if from its parent: view window position minus list window position plus half the
        // size.
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each add a tenth of dx and dy, so the touch helper sees a
        // gradual drag instead of a jump. The up lands at the full offset 220 ms after the down.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // One second of looper time lets the helper's settle or swipe-away animation end and its
        // callback update the saved list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String widgetList() {
        // The saved list holds widget keys joined by ':'. With nothing stored the default applies,
        // which the first test sees as Search, Clock, Note and Calculator.
        return UtilShareFrefence.getInstance(app).getString(Const.WIDGET_LIST, Const.WIDGET_LIST_DEFAULT);
    }

    @Test
    public void widgetsPageShowsDefaultWidgetsAndEditOpensEditor() {
        WidgetView page = show(new WidgetView(host));
        assertEquals("[SearchView, ClockView, NoteView, CaculatorView]", widgetClasses(page).toString());

        // The edit button starts the editor activity; Robolectric records the intent instead of
        // launching it.
        page.findViewById(R.id.btn_custom_widget).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CustomWidgetActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageSkipsAWidgetWithoutAViewAndShowsTheRest() {
        // MAIL sits between two known keys and has no widget view; the page drops it and keeps the
        // rest in order.
        UtilShareFrefence.getInstance(app).putString(Const.WIDGET_LIST, "SEARCH:MAIL:CLOCK");
        WidgetView page = show(new WidgetView(host));
        assertEquals("[SearchView, ClockView]", widgetClasses(page).toString());
    }

    @Test
    public void calculatorKeysEvaluateAndBadExpressionGivesEmptyResult() {
        CaculatorView calc = new CaculatorView(app);
        TextView result = calc.findViewById(R.id.tv_result);
        // Taps 2 + 3 × 4. The live result of 14 shows multiplication taken first, 2 + 12, not (2 +
        // 3) × 4 = 20.
        for (int id : new int[]{R.id.tv_2, R.id.tv_sum, R.id.tv_3, R.id.tv_multi, R.id.tv_4}) {
            calc.findViewById(id).performClick();
        }
        assertEquals("2+3*4", ((TextView) calc.findViewById(R.id.tv_input)).getText().toString());
        assertEquals("14", result.getText().toString());

        // The split key leaves an expression that does not evaluate, and the result is blanked
        // instead of keeping the last value.
        calc.findViewById(R.id.tv_split).performClick();
        assertEquals("", result.getText().toString());

        // One delete removes that last key, so the input is again 2+3*4 and the result is
        // recomputed to 14; a long press then clears the whole input.
        calc.findViewById(R.id.tv_del).performClick();
        assertEquals("14", result.getText().toString());
        calc.findViewById(R.id.tv_del).performLongClick();
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_input)).getText().toString());
    }

    @Test
    public void editingTheListIsSavedAndThePageFollows() {
        // Both location permissions are in place before the editor is built, and the WEATHER tap
        // below is expected to add the widget at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WidgetView page = show(new WidgetView(host));
        CustomWidgetActivity editor = Robolectric.buildActivity(CustomWidgetActivity.class).setup().get();
        RecyclerView available = editor.findViewById(R.id.recycle_view_list);
        RecyclerView selected = editor.findViewById(R.id.recycle_view_selected);

        // A tap on a row of the available list appends its key to the end of the saved list.
        row(available, "WEATHER").itemView.performClick();
        assertEquals("SEARCH:CLOCK:NOTE:CACULATOR:WEATHER", widgetList());
        // Hiding and then showing the page is what the test relies on to make it rebuild from the
        // saved list.
        page.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
        assertEquals("[SearchView, ClockView, NoteView, CaculatorView, WeatherView]", widgetClasses(page).toString());

        // The activity's own touch helper: the handle drags a row down one place, a sideways
        // stroke on a row removes it.
        AdapterWidget.ItemViewholder search = (AdapterWidget.ItemViewholder) row(selected, "SEARCH");
        // A drag of 1.2 row heights on the handle crosses the CLOCK row below, so the first two
        // keys swap: SEARCH:CLOCK becomes CLOCK:SEARCH.
        stroke(selected, search.im_move, 0, search.itemView.getHeight() * 1.2f);
        assertEquals("CLOCK:SEARCH:NOTE:CACULATOR:WEATHER", widgetList());
        // The moved row is not rebound: its delete must act on the widget it now shows.
        ((AdapterWidget.ItemViewholder) row(selected, "SEARCH")).im_del.performClick();
        assertEquals("CLOCK:NOTE:CACULATOR:WEATHER", widgetList());
        // A sideways stroke of 0.7 of the list width on the name swipes the row out and takes
        // CACULATOR off the list.
        stroke(selected, ((AdapterWidget.ItemViewholder) row(selected, "CACULATOR")).tv_name, selected.getWidth() * 0.7f, 0);
        assertEquals("CLOCK:NOTE:WEATHER", widgetList());
        // The row below the removed one moved up without a rebind: a tap on it acts on its widget.
        row(selected, "WEATHER").itemView.performClick();
        // In the selected list a tap removes the row's key, leaving CLOCK:NOTE.
        assertEquals("CLOCK:NOTE", widgetList());

        page.setVisibility(View.GONE);
        page.setVisibility(View.VISIBLE);
        assertEquals("[ClockView, NoteView]", widgetClasses(page).toString());
    }

    @Test
    public void addingCalendarWithoutPermissionAsksForItAndAddsNothing() {
        CustomWidgetActivity editor = Robolectric.buildActivity(CustomWidgetActivity.class).setup().get();
        // CALENDAR is tapped while READ_CALENDAR has never been granted.
        row((RecyclerView) editor.findViewById(R.id.recycle_view_list), "CALENDAR").itemView.performClick();

        // The saved list stays at its default. The tap's only effect is a permission request whose
        // first entry is READ_CALENDAR.
        assertEquals(Const.WIDGET_LIST_DEFAULT, widgetList());
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CALENDAR, asked[0]);
    }

    private WeatherView weatherWithLocation() {
        // Fine location plus a last-known network fix at latitude 21.0, longitude 105.5; the
        // request path checked below carries these exact values.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(21.0);
        here.setLongitude(105.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return show(new WeatherView(host));
    }

    @Test
    public void weatherWidgetShowsTheFetchedWeather() throws Exception {
        server = new MockWebServer();
        // Canned JSON reply. The asserts read its name, the weather main and description, and the
        // main temp, humidity and pressure.
        server.enqueue(new MockResponse().setBody("{\"coord\":{\"lon\":105.5,\"lat\":21.0},"
                + "\"weather\":[{\"id\":500,\"main\":\"Rain\",\"description\":\"light rain\",\"icon\":\"10d\"}],"
                + "\"base\":\"stations\",\"main\":{\"temp\":300.15,\"pressure\":1008,\"humidity\":83,\"temp_min\":299,\"temp_max\":301},"
                + "\"wind\":{\"speed\":2.1,\"deg\":120},\"clouds\":{\"all\":75},\"dt\":1600000000,\"sys\":{\"type\":1,\"id\":9308,\"message\":0,\"country\":\"VN\",\"sunrise\":1599950000,\"sunset\":1599995000},\"id\":1581130,\"name\":\"Hanoi\",\"cod\":200}"));
        server.start();
        // The weather base URL is taken from preferences, so storing the server's /data/ URL sends
        // the widget's request to the mock server.
        UtilShareFrefence.getInstance(app).putString(UtilUrl.KEY_WEATHER_URL, server.url("/data/").toString());

        WeatherView weather = weatherWithLocation();
        // Waits up to ten seconds for the request; null means the widget never asked.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The path starts with weather plus the stored location; whatever follows APPID= is not
        // checked.
        assertTrue(request.getPath(), request.getPath().startsWith("/data/weather?lat=21.0&lon=105.5&APPID="));

        TextView city = weather.findViewById(R.id.tv_name_city);
        // The reply arrives off the main thread and its result is posted back. This loop polls up
        // to 100 × 50 ms, five seconds in all, idling the looper each time until the city name
        // shows.
        for (int i = 0; i < 100 && city.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hanoi", city.getText().toString());
        assertEquals("Rain", ((TextView) weather.findViewById(R.id.tv_sky)).getText().toString());
        assertEquals("light rain", ((TextView) weather.findViewById(R.id.tv_rain)).getText().toString());
        // The reply's 300.15 shows as 27.0, that is 300.15 − 273.15, followed by the Const.typeC
        // unit. Humidity 83 and pressure 1008 print as floats: 83.0% and 1008.0hPa.
        assertEquals("27.0" + Const.typeC, ((TextView) weather.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals("83.0%", ((TextView) weather.findViewById(R.id.tv_humidity)).getText().toString());
        assertEquals("1008.0hPa", ((TextView) weather.findViewById(R.id.tv_pressure)).getText().toString());
    }

    @Test
    public void weatherWithoutNetworkShowsNoInternet() {
        // With no active network at all, the widget shows a no-internet toast instead of fetching.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherView weather = weatherWithLocation();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // Each refresh tries again: none while the card is off the screen, one every 5 minutes
        // once it is back.
        int tries = ShadowToast.shownToastCount();
        // Replacing the content view detaches the card, and ten minutes then pass with no new
        // toast.
        host.setContentView(new View(host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(tries, ShadowToast.shownToastCount());
        show(weather);
        // Two more tries are expected: one when the card is attached again and one at the
        // five-minute refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(tries + 2, ShadowToast.shownToastCount());
    }

    /** The calendar provider as the system offers it, answering the events it is given. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * The rows each query returns, each array in COLUMNS order. The list is static, so each
         * test clears it before filling it.
         */
        static final List<Object[]> EVENTS = new ArrayList<>();
        static final List<String> COLUMNS = Arrays.asList(CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DURATION);

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort are ignored and every stored row comes back in the
            // requested projection, so filtering out past events is left to the widget.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : EVENTS) {
                Object[] asked = new Object[projection.length];
                // Each projected column is looked up by its position in COLUMNS, so every column a
                // query asks for must be one of them.
                for (int i = 0; i < asked.length; i++) asked[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(asked);
            }
            return cursor;
        }

        /**
         * Insert returns null, and delete and update report zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void calendarWidgetListsUpcomingEventsOrSaysThereAreNone() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Registers the provider under the calendar authority, so queries made through
        // CalendarContract reach it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // One hour ahead, so the event counts as upcoming.
        long start = System.currentTimeMillis() + 3600_000L;
        CalendarProvider.EVENTS.clear();
        CalendarProvider.EVENTS.add(new Object[]{"7", "Dentist", "Bring the card", String.valueOf(start), String.valueOf(start + 1800_000L), "", null});
        // This event ends two seconds after the epoch. Three rows come back but two are listed, so
        // this one is left out.
        CalendarProvider.EVENTS.add(new Object[]{"8", "Past", "", "1000", "2000", "", null});
        // a recurring event has a duration instead of an end
        CalendarProvider.EVENTS.add(new Object[]{"9", "Standup", "", String.valueOf(start), null, "", "PT1H15M"});

        CalenderView calendar = show(new CalenderView(host));
        RecyclerView events = calendar.findViewById(R.id.recycle_view_event);
        assertEquals(View.GONE, calendar.findViewById(R.id.tv_no_events).getVisibility());
        assertEquals(2, events.getAdapter().getItemCount());
        RecyclerView.ViewHolder dentist = row(events, "Dentist");
        // The date shown is the event's end: start plus 1 800 000 ms, thirty minutes later.
        assertEquals(new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(start + 1800_000L)),
                ((TextView) dentist.itemView.findViewById(R.id.tv_date)).getText().toString());
        // For the recurring event the end comes from its duration: PT1H15M is 75 minutes, 4 500
        // 000 ms after start.
        assertEquals(new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date(start + 4500_000L)),
                ((TextView) row(events, "Standup").itemView.findViewById(R.id.tv_date)).getText().toString());

        CalendarProvider.EVENTS.clear();
        // A fresh widget over an empty provider shows the no-events label.
        CalenderView empty = show(new CalenderView(host));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_events).getVisibility());
    }

    @Test
    public void clockOpensAlarmsNoteLooksForANotesAppAndSearchKeepsItsQueries() {
        ClockView clock = show(new ClockView(host));
        TextView time = clock.findViewById(R.id.tv_time);
        // Robolectric never reports the window as shown, which is what starts a TextClock ticking.
        time.onVisibilityAggregated(true);
        // Accepts either 24-hour H:MM or 12-hour time with AM/PM, since the format follows the
        // device setting.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d{1,2}:\\d{2}( [AP]M)?"));
        ((ViewGroup) clock).getChildAt(0).performClick();
        // A click on the first child opens the system alarms screen.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(host).getNextStartedActivity().getAction());

        NoteView note = show(new NoteView(host));
        note.findViewById(R.id.layout_header).performClick();
        // No app on the Robolectric device answers the note action, so the widget shows this toast
        // instead.
        assertEquals("Not find Notes app in your phone", ShadowToast.getTextOfLatestToast());

        SearchView search = show(new SearchView(host));
        AutoCompleteTextView input = search.findViewById(R.id.ed_input_search);
        input.setText("cats");
        // Typing shows the clear button.
        assertEquals(View.VISIBLE, search.findViewById(R.id.btn_clear_text).getVisibility());
        // Done on the keyboard submits the search. A web search intent carries the query, the
        // query is saved to SEARCH_LIST after the engine name and a colon, and the box is emptied.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("cats", web.getStringExtra(SearchManager.QUERY));
        assertEquals("Google:cats", UtilShareFrefence.getInstance(app).getString("SEARCH_LIST", ""));
        assertEquals("", input.getText().toString());

        // Hiding and then showing reloads the suggestions from the saved list; the new query is
        // expected at position 1.
        search.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        assertEquals("cats", input.getAdapter().getItem(1));
    }
}
