// Stand-in for the Facebook SDK's app-events logger (com.facebook.appevents.AppEventsLogger): a
// plain no-op, the app sends no analytics.
package com.facebook.appevents;

import android.app.Activity;

public class AppEventsLogger {

    public static void activateApp(Activity activity) {
    }
}
