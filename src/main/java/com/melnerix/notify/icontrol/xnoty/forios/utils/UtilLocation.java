/*
 * Wraps GPSTracker to give the device's coordinates and address parts. It also uses the platform
 * Geocoder to turn a place name into candidate CityLocation entries, or a position into an address
 * line. One instance is shared, and building it asks GPSTracker for a location right away, showing
 * the settings alert when tracking is off.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.melnerix.notify.icontrol.xnoty.forios.model.CityLocation;
import com.melnerix.notify.icontrol.xnoty.forios.service.GPSTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UtilLocation {
    private String TAG = UtilLocation.class.getSimpleName();
    private static UtilLocation utilLocation;
    GPSTracker gpsTracker;

    /**
     * Lazily created shared instance; the context from the first call is the one kept.
     */
    public static UtilLocation getInstance(Context context) {
        if (utilLocation == null) {
            utilLocation = new UtilLocation(context);
        }
        return utilLocation;
    }

    private Context context;

    public UtilLocation(Context context) {
        this.context = context;
        gpsTracker = new GPSTracker(context);
        gpsTracker.getLocation();
        // When tracking is available, the four address getters are each called once and their
        // results are not kept here; otherwise the user is shown the settings alert.
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            gpsTracker.getCountryName(context);
            gpsTracker.getLocality(context);
            gpsTracker.getPostalCode(context);
            gpsTracker.getAddressLine(context);
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
    }

    public double getLatitude() {
        // Asks for a fresh fix only when the tracker reports none; the value is then read from the
        // tracker.
        if (!gpsTracker.isLocation()) {
            gpsTracker.getLocation();
        }
        // Stays 0 when tracking is disabled, so callers get 0.0 rather than an error while the
        // alert is shown instead; getLongtitude follows the same steps.
        double latitude = 0;

        if (gpsTracker.getIsGPSTrackingEnabled()) {
            latitude = gpsTracker.getLatitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
        return latitude;
    }

    public double getLongtitude() {
        if (!gpsTracker.isLocation()) {
            gpsTracker.getLocation();
        }
        double longitude = 0;

        if (gpsTracker.getIsGPSTrackingEnabled()) {
            longitude = gpsTracker.getLongitude();

        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gpsTracker.showSettingsAlert();
        }
        return longitude;
    }

    public String getCountry() {
        return gpsTracker.getCountryName(context);
    }

    public String getCity() {
        return gpsTracker.getLocality(context);
    }

    public String getPostalCode() {
        return gpsTracker.getPostalCode(context);
    }

    public String getAddressLine() {
        return gpsTracker.getAddressLine(context);
    }

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
        }
    };

    /**
     * Forward geocoding: up to ten matches for the name, each turned into a CityLocation from its
     * country code, first address line, country name and coordinates.
     */
    public List<CityLocation> getCityLocation(String name) {
        List<CityLocation> list = new ArrayList<>();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocationName(name, 10);
            for (int i = 0; i < addresses.size(); i++) {
                Address address = addresses.get(i);
                CityLocation cityLocation = new CityLocation(address.getCountryCode(), address.getAddressLine(0), address.getCountryName(), address.getLatitude(), address.getLongitude());
                list.add(cityLocation);
            }

        } catch (Exception e) {
            // On any exception, the entries added so far are returned instead of throwing.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reverse geocoding of one point: the float arguments are widened to double, and the method
     * returns the first address line, or an empty string when nothing is found or the lookup
     * throws.
     */
    public String getLocationNameFromPosition(float lat, float lng) {
        // coordinates
        double latitude = lat;

        double longitude = lng;

        String thoroughfare = "";
        // Create a new Geocoder object
        Geocoder geocoder = new Geocoder(context);
        try {
            // Get the addresses for the given coordinates
            List<Address> nearbyPlaceList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            // Only one result was requested, so a size of 1 means a match was found.
            if (nearbyPlaceList.size() == 1) {
                android.location.Address address = nearbyPlaceList.get(0);
                thoroughfare = address.getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thoroughfare;
    }
}
