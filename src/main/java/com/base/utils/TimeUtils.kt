/*
 * Turns a past epoch-millisecond timestamp into a localized relative phrase by bucketing its age
 * against fixed millisecond spans, falling back to a formatted date past 28 days.
 */
package com.base.utils

import android.content.Context
import com.base.R
import com.base.helper.log
import java.text.SimpleDateFormat

private var SECOND_MILLIS = 1000
private var MINUTE_MILLIS = 60 * SECOND_MILLIS
private var HOUR_MILLIS = 60 * MINUTE_MILLIS
private var DAY_MILLIS = 24 * HOUR_MILLIS
private var WEEKS_MILLIS = 7 * DAY_MILLIS
/**
 * Long because four weeks is 2,419,200,000 ms, above Int's maximum of 2,147,483,647.
 */
private var MONTHS_MILLIS = 4L * WEEKS_MILLIS

fun Context.getTimeAgo(value:Long, format:String = "HH:mm - yyyy-MM-dd"):String{
    return try {
        // An invalid format pattern throws here, and the catch returns the fixed fallback text.
        val sdf = SimpleDateFormat(format)
        val now = System.currentTimeMillis()
        // A future timestamp gives a negative age and falls into the just-now branch.
        val check = now - value
        log("time check: ${check}")
        when {
            check < MINUTE_MILLIS -> { // < 1min
                getString(R.string.time_just_now)
            }
            check < 2 * MINUTE_MILLIS -> { // < 2 min
                getString(R.string.time_a_min_ago)
            }
            check < 50 * MINUTE_MILLIS -> { // < 50 min
                (check/MINUTE_MILLIS).toInt().toString() + getString(R.string.time_min_ago)
            }
            check < 90 * MINUTE_MILLIS -> { // < 90 min
                getString(R.string.time_a_hour_ago)
            }
            // E.g. 3 hours old: 10,800,000 passes the 90 min check, and 10,800,000 / 3,600,000
            // gives 3 plus the hour suffix.
            check < 24 * HOUR_MILLIS -> { // < 24h
                (check/HOUR_MILLIS).toInt().toString() + getString(R.string.time_hour_ago)
            }
            check < 48 * HOUR_MILLIS -> { // < 48h
                getString(R.string.time_yesterday_ago)
            }
            check < WEEKS_MILLIS -> { // < 7d
                (kotlin.math.floor((check/DAY_MILLIS).toDouble())).toInt().toString() + " " + getString(R.string.time_day_ago)
            }
            check < 2 * WEEKS_MILLIS -> { // < 2 weeks
                getString(R.string.time_a_week_ago)
            }
            check < MONTHS_MILLIS -> { // < 1 month
                (check/WEEKS_MILLIS).toInt().toString() + " " + getString(R.string.time_week_ago)
            }
            else -> {
                // Reached at 28 days or more, since a month here is exactly four weeks.
                sdf.format(value)
            }
        }
    } catch (e:Exception){
        "Many time ago!"
    }
}
