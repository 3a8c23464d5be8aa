/*
 * Builds request URLs for the weather service, for either current conditions or a forecast, and
 * for a timezone lookup by coordinates.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;

import com.melnerix.notify.icontrol.xnoty.forios.R;

public class UtilUrl {
    public enum Type {

        WEATHER, FORECAST
    }

    private Context context;
    /** Setting that holds the base in use; it defaults to url below. */
    public static final String KEY_WEATHER_URL = "WEATHER_URL";
    /**
     * Default base for both request types. WEATHER or FORECAST plus the query is appended to it.
     */
    private static String url = "http://api.openweathermap.org/data/2.5/";
    private static String LAT = "lat=";
    private static String LON = "&lon=";
    private static String APPID = "&APPID=";
    private static String WEATHER = "weather?";
    private static String FORECAST = "forecast?";
    private static String urlTime = "http://api.geonames.org/timezoneJSON?lat=";

    public UtilUrl(Context context) {
        this.context = context;
    }


    /**
     * The base is read from settings on each call, so a new KEY_WEATHER_URL value takes effect on
     * the next request. For example, WEATHER with lat 10 and lon 20 gives the base, then
     * weather?lat=10&lon=20&APPID= and the api_key string.
     */
    public String getURlRequest(Type type, String lat, String lon) {
        String result = null;
        String url = UtilShareFrefence.getInstance(context).getString(KEY_WEATHER_URL, UtilUrl.url);
        switch (type) {
            case WEATHER:
                result = url + WEATHER + LAT + lat + LON + lon + APPID + context.getString(R.string.api_key);
                break;
            case FORECAST:
                result = url + FORECAST + LAT + lat + LON + lon + APPID + context.getString(R.string.api_key);
                break;
        }
        return result;
    }

    public String getUrlTime(float lat, float lon) {
        // Floats are appended in Java's string form, so 10.5f and 20.0f produce lat=10.5 and
        // lng=20.0.
        return urlTime + lat + "&lng=" + lon + "&username=sample_user";
    }
}
