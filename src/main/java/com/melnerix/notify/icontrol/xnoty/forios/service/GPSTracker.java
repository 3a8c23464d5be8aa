package com.melnerix.notify.icontrol.xnoty.forios.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

/**
 * Location tracker used by UtilLocation. It is a plain object made with new: it checks which
 * location providers are on, takes the last known fix (network first, then GPS), and answers the
 * address fields of that fix through the Geocoder. When no provider is on, showSettingsAlert asks
 * the user to turn location on.
 */
public class GPSTracker {

    private final Context context;
    private final LocationManager locationManager;
    private boolean isGPSTrackingEnabled = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    /**
     * Reads the providers' state and the last known fix. Returns null while there is no fix (or no
     * location permission).
     */
    public Location getLocation() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isGPSTrackingEnabled = gpsEnabled || networkEnabled;
        if (isGPSTrackingEnabled) {
            try {
                Location found = null;
                if (networkEnabled) {
                    found = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (found == null && gpsEnabled) {
                    found = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (found != null) {
                    location = found;
                    latitude = found.getLatitude();
                    longitude = found.getLongitude();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return location;
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    /** True once a fix is held. */
    public boolean isLocation() {
        return location != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on; "Settings" opens the location settings screen.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn on GPS or network location in Settings to get the weather for where you are.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * The address of the current fix, or null when there is no fix or the geocoder has no answer.
     */
    public Address getGeocoderAddress(Context context) {
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getAddressLine(Context context) {
        Address address = getGeocoderAddress(context);
        return address == null ? null : address.getAddressLine(0);
    }

    public String getLocality(Context context) {
        Address address = getGeocoderAddress(context);
        return address == null ? null : address.getLocality();
    }

    public String getPostalCode(Context context) {
        Address address = getGeocoderAddress(context);
        return address == null ? null : address.getPostalCode();
    }

    public String getCountryName(Context context) {
        Address address = getGeocoderAddress(context);
        return address == null ? null : address.getCountryName();
    }
}
