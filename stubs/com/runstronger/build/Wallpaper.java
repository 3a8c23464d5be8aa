// Stand-in for an outside library (com.runstronger.build) that no registry serves; its Init is a
// plain no-op here.
package com.runstronger.build;

import android.app.Activity;

public class Wallpaper {

    public static void Init(Activity activity) {
    }
}
