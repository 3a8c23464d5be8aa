/*
 * Fetches weather and local time as JSON over HTTP through one OkHttp client and delivers the
 * parsed results on the main thread. The public getters build a URL with UtilUrl from a
 * CityLocation's latitude and longitude and pass it to requestToServer. requestToServer enqueues
 * the call, parses the body into a JSONObject and posts it to the main Looper for the request's
 * adapter to read. An interceptor sets caching headers per request based on connectivity, so
 * offline calls can be answered from the disk cache.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.model.CityLocation;
import com.melnerix.notify.icontrol.xnoty.forios.model.WeatherDataObject;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilsWeather {
    private String TAG = UtilsWeather.class.getSimpleName();
    private final OkHttpClient client;
    /**
     * Holds only the most recent call; each request overwrites it.
     */
    private Call call;


    private Context context;

    public UtilsWeather(Context context) {
        this.context = context;
        utilUrl = new UtilUrl(context);
        // The cache lives in the app cache directory with a 10 MB cap, and every request passes
        // through the interceptor below.
        client = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
                        // 10 MB
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Online, a cached response up to 60 seconds old may be reused. Offline,
                        // only-if-cached allows a response up to a week stale (60*60*24*7 = 604800
                        // s), and OkHttp answers with a synthetic 504 when nothing is cached.
                        if (isNetworkAvailable(context)) {
                            request = request.newBuilder().header("Cache-Control", "public, max-age=" + 60).build();
                        } else {
                            request = request.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7).build();
                        }

                        return chain.proceed(request);
                    }
                })
                .build();
    }

    private static UtilsWeather utilsWeather;

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static UtilsWeather getIntance(Context context) {
        if (utilsWeather == null) {
            utilsWeather = new UtilsWeather(context);
        }
        return utilsWeather;
    }

    private UtilUrl utilUrl;

    /**
     * Does nothing for a null location. The time string reaches the listener only when the reply
     * has a time key; failures, missing keys and offline state are all silent, so the listener may
     * never be called.
     */
    public void getCurentTime(CityLocation cityLocation, IgetCurentTime igetCurentTime) {
        if (cityLocation != null) {
            String url = utilUrl.getUrlTime(cityLocation.getLat(), cityLocation.getLon());
            requestToServer(url, new IrequestToServer() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    if (jsonObject.has("time")) {
                        try {
                            String time = jsonObject.getString("time");
                            igetCurentTime.onResponse(time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call call) {

                }

                @Override
                public void noInternet() {

                }
            });
        }
    }

    /**
     * Wraps any JSON reply in a WeatherDataObject for the listener and then logs its name field.
     * Offline it shows a no-internet toast, but the request still goes out, so a cached reply can
     * arrive after the toast.
     */
    public void getJSONForHere(CityLocation cityLocation, IgetJSONForHere igetJSONForHere) {
        if (cityLocation != null) {
            String url = utilUrl.getURlRequest(UtilUrl.Type.WEATHER, cityLocation.getLat() + "", cityLocation.getLon() + "");
            UtilLog.log("getJSONForHere: " + url);
            requestToServer(url, new IrequestToServer() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    WeatherDataObject weatherDataObject = new WeatherDataObject(jsonObject);
                    igetJSONForHere.onResponse(weatherDataObject);
                    try {
                        UtilLog.log("getJSONForHere: " + jsonObject.getString(Const.NAME));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call) {

                }

                @Override
                public void noInternet() {
                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Sends the same request as getJSONForHere without logging or a toast; failures and offline
     * state produce no signal at all.
     */
    public void getServiceJSONForHere(CityLocation cityLocation, IgetJSONForHere igetJSONForHere) {
        if (cityLocation != null) {
            String url = utilUrl.getURlRequest(UtilUrl.Type.WEATHER, cityLocation.getLat() + "", cityLocation.getLon() + "");
            requestToServer(url, new IrequestToServer() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    WeatherDataObject weatherDataObject = new WeatherDataObject(jsonObject);
                    igetJSONForHere.onResponse(weatherDataObject);
                }

                @Override
                public void onFailure(final Call call) {

                }

                @Override
                public void noInternet() {

                }
            });
        }
    }

    public interface IgetJSONForHere {
        void onResponse(WeatherDataObject str);
    }

    public interface IgetCurentTime {
        void onResponse(String str);
    }

    /**
     * Internal adapter that lets each public getter decide what happens on a reply, a failure and
     * missing connectivity.
     */
    private interface IrequestToServer {
        void onResponse(JSONObject jsonObject);

        void onFailure(final Call call);

        void noInternet();
    }


    private void requestToServer(final String url, final IrequestToServer irequestToServer) {
        // Offline the request still goes out, so a cached reply can be shown.
        if (!isNetworkAvailable(context)) {
            irequestToServer.noInternet();
        }
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                irequestToServer.onFailure(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            irequestToServer.onResponse(jsonObject);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSON error, because the catch does not rethrow.
                response.close();
            }
        });
    }

    /**
     * Treats any active network as available, whether or not it is connected; only a null active
     * network counts as none.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        return activeNetwork != null;
    }


}
