// Stand-in for the Facebook SDK's analytics start-up (com.facebook.FacebookSdk): a plain no-op,
// the app sends no analytics.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
