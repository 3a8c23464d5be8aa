/*
 * Turns one weather JSON reply into typed fields at construction, then serves them through
 * getters, some of which convert units or format times. The constructor reads sections in a fixed
 * order: optional coordinates, the first weather array entry, base, main readings, visibility,
 * wind, clouds, timestamp, id, name, code and sys. Small helpers read each key and return null or
 * 0 in place of a missing value; getLong and getDouble also print the JSONException they catch.
 * Getters do no parsing, so each returns what the constructor stored, and the original object
 * stays available from getJsonObject.
 */
package com.melnerix.notify.icontrol.xnoty.forios.model;

import com.melnerix.notify.icontrol.xnoty.forios.utils.Const;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDataObject {
    private double lat;
    private double lon;
    private int weatherID;
    private String weatherMain;
    private String weatherDescription;
    private String weatherIcon;
    private String base;
    private double mainTemp;
    private double mainPressure;
    private double mainHumidity;
    private double mainTempMin;
    private double mainTempMax;
    private int visibility;
    private double windSpeed;
    private double windDeg;
    private double cloudsAll;
    private long timeDt;
    private int sysType;
    private int sysID;
    private String sysMessage;
    private String sysCountry;
    private long sysSunrise;
    private long sysSunset;
    private int id;
    private String name;
    private int cod;
    private JSONObject jsonObject;
    private int time;

    /**
     * Parsing stops at the first uncaught JSONException, and every later field keeps its default.
     * The Const.WEARTHER array is read without a fallback.
     */
    public WeatherDataObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        try {
            // Coordinates are optional: the section and both of its keys are checked with has, so
            // a reply without them leaves lat and lon at 0.0.
            if (jsonObject.has(Const.COORD)) {
                JSONObject coord = jsonObject.getJSONObject(Const.COORD);
                if (coord.has(Const.LAT)) {
                    this.lat = coord.getDouble(Const.LAT);
                }
                if (coord.has(Const.LON)) {
                    this.lon = coord.getDouble(Const.LON);
                }
            }

            // Only the first entry of the weather array is read; any further entries are ignored.
            JSONObject weather = jsonObject.getJSONArray(Const.WEARTHER).getJSONObject(0);
            this.weatherID = getInt(weather, Const.ID);
            this.weatherMain = getString(weather, Const.MAIN);
            this.weatherDescription = getString(weather, Const.DESCRIPTION);
            this.weatherIcon = getString(weather, Const.ICON);

            this.base = getString(jsonObject, Const.BASE);

            JSONObject main = getJSONObject(jsonObject, Const.MAIN);
            this.mainTemp = getDouble(main, Const.TEMP);
            this.mainPressure = getDouble(main, Const.PRESSURE);
            this.mainHumidity = getDouble(main, Const.HUMIDITY);
            this.mainTempMin = getDouble(main, Const.TEMP_MIN);
            this.mainTempMax = getDouble(main, Const.TEMP_MAX);

            this.visibility = getInt(jsonObject, Const.VISIBILITY);

            JSONObject wind = getJSONObject(jsonObject, Const.WIND);
            this.windDeg = getDouble(wind, Const.DEG);
            this.windSpeed = getDouble(wind, Const.SPEED);

            JSONObject clouds = getJSONObject(jsonObject, Const.CLOUDS);
            this.cloudsAll = getDouble(clouds, Const.ALL);

            // Treated as seconds since the epoch, since getDate and getTime multiply it by 1000 to
            // get milliseconds.
            this.timeDt = getLong(jsonObject, Const.DT);
            this.id = getInt(jsonObject, Const.ID);
            this.name = getString(jsonObject, Const.NAME);

            UtilLog.log("WeatherDataObject name:" + this.name);

            this.cod = getInt(jsonObject, Const.COD);

            JSONObject sys = getJSONObject(jsonObject, Const.SYS);
            // Many replies have no sys type or id; those two then stay 0 and the rest is still read.
            this.sysType = getInt(sys, Const.TYPE);
            this.sysID = getInt(sys, Const.ID);
            this.sysMessage = getString(sys, Const.MESSAGE);
            this.sysCountry = getString(sys, Const.COUNTRY);
            this.sysSunrise = getLong(sys, Const.SUNRISE);
            this.sysSunset = getLong(sys, Const.SUNSET);


        } catch (JSONException e) {
            // Because every helper catches JSONException itself, the only ones reaching this catch
            // come from the coordinates block and the weather array lookup.
            e.printStackTrace();
        }

    }

    /**
     * Returns null on any failure, including a missing key, because every Exception is swallowed
     * without logging.
     */
    private String getString(JSONObject object, String key) {
        String string = null;
        try {
            string = object.getString(key);
        } catch (Exception ignored) {

        }
        return string;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as an int; the failure is
     * swallowed silently.
     */
    private int getInt(JSONObject jsonObject, String key) {
        int i = 0;
        try {
            i = jsonObject.getInt(key);
        } catch (Exception ignored) {

        }
        return i;
    }

    /**
     * Returns null instead of throwing when the key is missing or not an object.
     */
    private JSONObject getJSONObject(JSONObject jsonObject, String key) {
        JSONObject object = null;
        try {
            object = jsonObject.getJSONObject(key);
        } catch (Exception ignored) {

        }
        return object;
    }

    /**
     * Unlike getInt, catches only JSONException, printing its stack trace before returning 0.
     */
    private long getLong(JSONObject jsonObject, String key) {
        long value = 0;
        try {
            value = jsonObject.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same pattern as getLong: a missing or non-numeric key prints the JSONException and yields
     * 0.0.
     */
    private double getDouble(JSONObject object, String key) {
        double value = 0.0;
        try {
            value = object.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the same object passed to the constructor, not a copy.
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getWeatherID() {
        return weatherID;
    }

    public String getWeatherMain() {
        return weatherMain;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getBase() {
        return base;
    }

    /**
     * With temC, subtracts 273.15, the Kelvin-to-Celsius offset, before rounding, so 300.15 gives
     * 27.0; otherwise the stored value is only rounded. Math.round yields a long that widens to
     * double.
     */
    public double getMainTemp(boolean temC) {
        if (temC) return Math.round(mainTemp - 273.15);
        else return Math.round(mainTemp);
    }

    public double getMainPressure() {
        return mainPressure;
    }

    public double getMainHumidity() {
        return mainHumidity;
    }

    public double getMainTempMax() {
        return mainTempMax;
    }

    public double getMainTempMin() {
        return mainTempMin;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * With ms the stored speed is returned as is; otherwise it is scaled by 18/5, that is 3.6, the
     * factor from metres per second to kilometres per hour, so 5 gives 18.0.
     */
    public double getWindSpeed(boolean ms) {
        if (ms) return windSpeed;
        else return windSpeed * 18 / 5;
    }

    public double getCloudsAll() {
        return cloudsAll;
    }

    public long getTimeDt() {
        return timeDt;
    }

    public int getSysType() {
        return sysType;
    }

    public int getSysID() {
        return sysID;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public String getSysCountry() {
        return sysCountry;
    }

    public long getSysSunrise() {
        return sysSunrise;
    }

    public long getSysSunset() {
        return sysSunset;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCod() {
        return cod;
    }

    /**
     * With deg, returns the angle as text, so 135 gives 135.0. Otherwise it maps to one of eight
     * compass points in 45-degree steps: 100 gives 100/45 = 2.22, rounded to 2, so E; 350 gives
     * 7.78, rounded to 8, which is why N appears again as the ninth entry.
     */
    public String getWindDeg(boolean deg) {
        if (deg) {
            return "" + windDeg;
        } else {
            String[] caridnals = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
            return caridnals[(int) Math.round(((windDeg % 360) / 45))];
        }
    }

    /**
     * Formats the dt timestamp as day-month-year in the default time zone, after converting
     * seconds to milliseconds.
     */
    public String getDate() {
        DateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        return df2.format(new Date(timeDt * 1000));
    }

    /**
     * The hh pattern carries no marker, so AM or PM is appended from getHours, which also uses the
     * default time zone: 13:05 becomes 01:05 PM in 12-hour mode and stays 13:05 in 24-hour mode.
     */
    public String getTime(boolean time24) {
        if (time24) {
            DateFormat df2 = new SimpleDateFormat("HH:mm");
            return df2.format(new Date(timeDt * 1000));
        } else {
            DateFormat df2 = new SimpleDateFormat("hh:mm");
            Date date = new Date(timeDt * 1000);
            if (date.getHours() < 12) {
                return df2.format(date) + " AM";
            }
            return df2.format(date) + " PM";
        }
    }

    /**
     * Same formatting as getTime, applied to the sunset timestamp.
     */
    public String getSunDownTime(boolean time24) {
        if (time24) {
            DateFormat df2 = new SimpleDateFormat("HH:mm");
            return df2.format(new Date(sysSunset * 1000));
        } else {
            DateFormat df2 = new SimpleDateFormat("hh:mm");
            Date date = new Date(sysSunset * 1000);
            if (date.getHours() < 12) {
                return df2.format(date) + " AM";
            }
            return df2.format(date) + " PM";
        }
    }

    /**
     * Same formatting as getTime, applied to the sunrise timestamp.
     */
    public String getSunUpTime(boolean time24) {
        if (time24) {
            DateFormat df2 = new SimpleDateFormat("HH:mm");
            return df2.format(new Date(sysSunrise * 1000));
        } else {
            DateFormat df2 = new SimpleDateFormat("hh:mm");
            Date date = new Date(sysSunrise * 1000);
            if (date.getHours() < 12) {
                return df2.format(date) + " AM";
            }
            return df2.format(date) + " PM";
        }
    }


}
