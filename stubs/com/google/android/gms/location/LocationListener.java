// Stand-in for Play Services location's LocationListener interface
// (com.google.android.gms.location), the interface only: the served artifact is AndroidX-based.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
