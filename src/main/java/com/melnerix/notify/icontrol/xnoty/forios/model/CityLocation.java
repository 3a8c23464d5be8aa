package com.melnerix.notify.icontrol.xnoty.forios.model;

/**
 * A place to ask the weather for: country code, address line, country name and its coordinates.
 * The coordinates are handed out as float, the form the URL builders take.
 */
public class CityLocation {
    private String countryCode;
    private String addressLine;
    private String countryName;
    private double lat;
    private double lon;

    public CityLocation(String countryCode, String addressLine, String countryName, double lat, double lon) {
        this.countryCode = countryCode;
        this.addressLine = addressLine;
        this.countryName = countryName;
        this.lat = lat;
        this.lon = lon;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getCountryName() {
        return countryName;
    }

    public float getLat() {
        return (float) lat;
    }

    public float getLon() {
        return (float) lon;
    }
}
