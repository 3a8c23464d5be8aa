/*
 * Reads events from the device calendar provider into CalendarEvent objects, keeping only those
 * whose end time lies after the moment of reading. A shared instance holds the latest list, and
 * readCalendarEvent does the query. getDate formats times for display, and getDuration derives an
 * end time for rows that carry a duration instead of an end. Without calendar read permission,
 * every read yields an empty list.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateUtils;

import com.melnerix.notify.icontrol.xnoty.forios.model.CalendarEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsCalender {
    private static UtilsCalender utilsCalender;
    /**
     * Matches each number-and-unit pair of a duration; the P and T markers are not matched and so
     * are ignored.
     */
    private static final Pattern DURATION_PART = Pattern.compile("(\\d+)([WDHMS])");
    private List<CalendarEvent> calendarEventList;
    private Context context;

    /**
     * Events are read when first built and again on each updateData.
     */
    public static UtilsCalender getInstance(Context context) {
        if (utilsCalender == null) {
            utilsCalender = new UtilsCalender(context);
        }
        return utilsCalender;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private UtilsCalender(Context context) {
        this.context = context;
        calendarEventList = readCalendarEvent(context);
    }

    public List<CalendarEvent> getCalendarEventList() {
        return calendarEventList;
    }

    public static List<CalendarEvent> readCalendarEvent(Context context) {
        List<CalendarEvent> calendarEventList = new ArrayList<>();

        // Without READ_CALENDAR granted, the provider is not queried and an empty list is
        // returned.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = context.getContentResolver();
            // Sorted by end time ascending, so the kept events stay ordered by when they end
            // (recurring events, which have no DTEND, come first).
            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,
                    new String[]{CalendarContract.Events._ID
                            , CalendarContract.Events.TITLE
                            , CalendarContract.Events.DESCRIPTION
                            , CalendarContract.Events.DTSTART
                            , CalendarContract.Events.DTEND
                            , CalendarContract.Events.EVENT_LOCATION
                            , CalendarContract.Events.DURATION},
                    null,
                    null,
                    CalendarContract.Events.DTEND + " ASC ;");
            while (cursor.moveToNext()) {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID)));
                String name = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                // Any row whose start or end cannot be parsed, such as a null DTSTART, is skipped
                // silently by the empty catch.
                try {
                    // Example: a row with no end, a DTSTART of 1,000,000 and a DURATION of PT1H30M
                    // gets 1,000,000 + 5,400,000 = 6,400,000 ms as its end.
                    String end = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                    // A recurring event has no DTEND: it ends its DURATION after its start.
                    long dtend = end != null ? Long.parseLong(end)
                            : Long.parseLong(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART)))
                            + getDuration(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DURATION)));
                    String enddate = getDate(dtend);
                    long dtstart = Long.parseLong(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART)));
                    String startdate = getDate(dtstart);
                    String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));

                    UtilLog.log("readCalendarEvent id: " + cursor.getString(cursor.getColumnIndex(CalendarContract.Events._ID)));
                    UtilLog.log("readCalendarEvent name: " + name);
                    UtilLog.log("readCalendarEvent description: " + description);
                    UtilLog.log("readCalendarEvent start: " + startdate);
                    UtilLog.log("readCalendarEvent end: " + enddate);

                    CalendarEvent calendarEvent = new CalendarEvent(id, name, dtstart, dtend, startdate, enddate, description);
                    // The after check is strict, so an event ending at exactly the current
                    // millisecond is dropped.
                    Date dateTime = new Date(dtend);
                    Date dateNow = new Date(System.currentTimeMillis());
                    // keep only events that have not ended yet
                    if (dateTime.after(dateNow)) {
                        calendarEventList.add(calendarEvent);
                    }
                } catch (Exception e) {

                }
            }
            cursor.close();
        }
        return calendarEventList;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone as hour and minute in 24-hour
     * form, then day, month and four-digit year. A new formatter is built on each call.
     */
    public static String getDate(long milliSeconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd/MM/yyyy");

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * An RFC 5545 duration such as "P3600S", "PT1H30M", "P1D" or "P2W", in milliseconds.
     */
    private static long getDuration(String duration) {
        // Starts at 0, so a duration with no number-unit pair, such as P alone or an empty string,
        // adds nothing. A null duration makes matcher throw, and the caller's catch turns that
        // into a skipped row.
        long millis = 0;
        Matcher matcher = DURATION_PART.matcher(duration);
        while (matcher.find()) {
            // The unit letter's position in WDHMS picks the matching length from the array, from W
            // at index 0 to S at index 4. For example, PT1H30M adds 1 × 3,600,000 and 30 × 60,000,
            // for a total of 5,400,000 ms.
            millis += Long.parseLong(matcher.group(1))
                    * new long[]{DateUtils.WEEK_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS}["WDHMS".indexOf(matcher.group(2))];
        }
        return millis;
    }

    /**
     * Assigns a freshly built list, so a list obtained earlier from getCalendarEventList keeps its
     * old contents.
     */
    public void updateData() {
        calendarEventList = readCalendarEvent(context);
    }
}
