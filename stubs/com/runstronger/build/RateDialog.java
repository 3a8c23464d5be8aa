// Stand-in for an outside rate-the-app dialog library (com.runstronger.build), which no registry
// serves: it shows nothing and answers false, so the caller's Back proceeds.
package com.runstronger.build;

import android.app.Activity;

public class RateDialog {

    public static RateDialog build(Activity activity) {
        return new RateDialog();
    }

    /** True would mean a rate prompt is showing; nothing is shown here. */
    public boolean showRateNew(Activity activity) {
        return false;
    }
}
