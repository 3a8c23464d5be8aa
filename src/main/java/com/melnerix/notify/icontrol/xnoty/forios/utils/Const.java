/*
 * Collects shared constants in one place: widget identifiers, string keys whose value equals their
 * own name, lowercase field names matching the weather service response that UtilUrl requests,
 * unit labels, and background mode numbers. Other classes read them statically, and UtilBackground
 * uses ASSETS to build asset paths.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

public class Const {
    /**
     * Prefix that turns a path inside the app's assets into a URL; UtilBackground appends
     * background/ and each file name to it.
     */
    public static final String ASSETS = "file:///android_asset/";

    /**
     * Widget identifiers; these values are the tokens that make up WIDGET_LIST_DEFAULT.
     */
    public static final String APPS= "APPS";
    public static final String SEARCH_WIDGET = "SEARCH";
    public static final String CLOCK_WIDGET = "CLOCK";
    public static final String WEATHER_WIDGET = "WEATHER";
    public static final String NOTE_WIDGET = "NOTE";
    public static final String CALENDAR_WIDGET = "CALENDAR";
    public static final String CACULATOR_WIDGET = "CACULATOR";

    /**
     * Each key's string value is identical to the constant's name, so a stored key reads the same
     * as the code that writes it.
     */
    public static final String PATH_BACKGROUND = "PATH_BACKGROUND";
    public static final String FRIST_OPEN = "FRIST_OPEN";
    public static final String FOMART_24H = "FOMART_24H";
    public static final String NOTCH_SIZE = "NOTCH_SIZE";
    public static final String NOTCH_COLOR = "NOTCH_COLOR";
    public static final String ENABLE_ALL = "ENABLE_ALL";
    public static final String ENABLE_NOTCH = "ENABLE_NOTCH";
    public static final String ENABLE_NOTY = "ENABLE_NOTY";
    public static final String ENABLE_CONTROL = "ENABLE_CONTROL";
    public static final String ENABLE_BATTERY = "ENABLE_BATTERY";
    public static final String ENABLE_NET_NAME = "ENABLE_NET_NAME";
    public static final String NET_NAME_CUSTOM = "NET_NAME_CUSTOM";
    public static final String USE_BACKGROUND = "USE_BACKGROUND";
    public static final String FIRST_USE = "FIRST_USE";

    /**
     * Lowercase names from here down to MESSAGE match fields of the weather service's JSON. Unlike
     * the keys above, they are not final, so any class can reassign them at runtime.
     */
    public static String COORD = "coord";
    public static String LAT = "lat";
    public static String LON = "lon";

    public static final String AUTO_START = "AUTO_START";
    public static final String ENABLE_CHAT_HEAD = "ENABLE_CHAT_HEAD";
    public static final String SEARCH_LIST = "SEARCH_LIST";

    public static String WEARTHER = "weather";
    public static String ID= "id";
    public static String MAIN= "main";
    public static String DESCRIPTION= "description";
    public static String ICON= "icon";

    public static String BASE= "base";
    public static String TEMP= "temp";
    public static String PRESSURE= "pressure";
    public static String HUMIDITY= "humidity";
    public static String TEMP_MIN= "temp_min";
    public static String TEMP_MAX = "temp_max";
    public static String VISIBILITY= "visibility";
    public static String WIND= "wind";
    public static String SPEED= "speed";
    public static String DEG= "deg";
    public static String CLOUDS= "clouds";
    public static String ALL= "all";
    public static String DT= "dt";
    public static String SYS= "sys";
    public static String COUNTRY= "country";
    public static String SUNRISE= "sunrise";
    public static String SUNSET= "sunset";
    public static String NAME= "name";

    //forcaste
    public static String COD= "cod";
    public static String LIST= "list";
    public static String TYPE= "type";
    public static String CNT= "cnt";
    public static String WEARTHER_FORECAST= "WEARTHER_FORECAST";


    /**
     * Display labels for temperature, pressure and wind speed units, plus the 3h key for a rain
     * amount.
     */
    public static String typeC= "°C";
    public static String typeF= "°F";
    public static String H3= "3h";
    public static String RAIN= "rain";
    public static String hPa= "hPa";
    public static String kmh= "Km/h";
    public static String ms= "m/s";

    public static String MESSAGE= "message";

    /**
     * Three distinct background modes; compare against these constants rather than against the raw
     * numbers 1 to 3.
     */
    public static final int BG_BG = 1;
    public static final int BG_GALLERY = 2;
    public static final int BG_BLUR = 3;
    public static String WIDGET_LIST = "WIDGET_LIST";
    /**
     * Colon-separated default order of widgets: splitting on the colon gives four tokens, each
     * equal to one of the widget constants above, so WEATHER and CALENDAR are absent by default.
     */
    public static final String WIDGET_LIST_DEFAULT = "SEARCH:CLOCK:NOTE:CACULATOR";
    public static String WIDGET_ITEM = "WIDGET_ITEM";


}
