/*
 * Shows a weather card for the device's last known location and opens an installed weather app
 * when its header is tapped. Each attach binds the views, scans installed packages to pick the app
 * to launch, and starts a repeating runnable on the shared handler that calls setLayoutData.
 * setLayoutData finds a location and passes its coordinates to getDataWeather, whose UtilsWeather
 * callback fills the icon and texts in loadDateForView. Detaching clears every pending handler
 * callback. A header tap that launches the app then forwards onSwipeTop to the listener given to
 * setiWeatherView.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.UtilsKt;
import com.bumptech.glide.Glide;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.model.CityLocation;
import com.melnerix.notify.icontrol.xnoty.forios.model.WeatherDataObject;
import com.melnerix.notify.icontrol.xnoty.forios.utils.Const;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsWeather;

import java.util.ArrayList;
import java.util.List;

public class WeatherView extends FrameLayout implements View.OnClickListener {

    private View root;
    private LinearLayout layoutHeader;
    private LinearLayout layoutContent;
    private ImageView iconWeather;
    private TextView tvTemp;
    private TextView tvHumidity;
    private TextView tvPressure;
    private TextView tvSky;
    private TextView tvRain;
    private TextView tvCityName;
    private IControlSwipeUp iWeatherView;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the view. The refresh
     * loop and the location retries share it, which lets one removeCallbacksAndMessages(null) call
     * cancel both.
     */
    private final Handler handler = new Handler();
    public WeatherView(@NonNull Context context) {
        super(context);
        initView();
    }

    public WeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeatherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){

        // No parent is passed, so the layout's root attributes are not applied, and addView gives
        // the root FrameLayout's default params.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_weather,null);
        addView(root);
        // The padding values are raw pixels, not dp.
        setPadding(16,8,16,8);

    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are looked up on each attach rather than in the constructor. Every attach also
        // rescans the packages and starts the refresh loop below, which a detach stops.
        layoutHeader = findViewById(R.id.layout_header);
        layoutContent = findViewById(R.id.layout_event);
        layoutHeader.setOnClickListener(this);

        List<ApplicationInfo> packages =
                getContext().getPackageManager()
                        .getInstalledApplications(PackageManager.GET_META_DATA);
        List<String>  weathers = new ArrayList<>();
        List<String>  notes = new ArrayList<>();
        for(ApplicationInfo packageInfo: packages) {
            // This is a case-sensitive substring test on the package name, so
            // "com.example.weatherapp" matches and "com.example.Weather" does not.
            if(packageInfo.packageName.contains("weather")) {
                weathers.add(packageInfo.packageName);
            }


            if(packageInfo.packageName.contains("note")) {
                notes.add(packageInfo.packageName);
            }


        }


        // the first installed weather app is the one opened on click
        for (String w : weathers){
            // pkName changes only when a match exists, so an attach that finds none keeps the
            // value from an earlier attach.
            pkName = w;
            break;
        }


        tvSky = findViewById(R.id.tv_sky);
        tvTemp = findViewById(R.id.tv_temp);
        iconWeather = findViewById(R.id.icon_weather);
        tvHumidity = findViewById(R.id.tv_humidity);
        tvPressure = findViewById(R.id.tv_pressure);
        tvCityName = findViewById(R.id.tv_name_city);
        tvRain = findViewById(R.id.tv_rain);
        // refreshes the weather every 5 minutes
        final Runnable refreshWeather = new Runnable() {
            @Override
            public void run() {
                setLayoutData();
                handler.postDelayed(this, 300000);
            }
        };
        // The first load runs 100 ms after attach, after every view above has been assigned. Each
        // run then posts itself again.
        handler.postDelayed(refreshWeather, 100);

    }


    private void setLayoutData(){

        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // The toast appears only when both fine and coarse location are denied, and no retry is
        // posted from here. The 5-minute loop still calls again later.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Permission Location denial", Toast.LENGTH_SHORT).show();
        }else {

            // The network fix is tried first and GPS only when it is null. Either fix can be old,
            // because only cached positions are read.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null){
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            }

            if(location != null){
                getDataWeather(location.getLatitude(),location.getLongitude());

            }else
            {
                // Each missing location posts one more attempt 30 s later, and that attempt can
                // post another. Retries therefore repeat every 30 s, alongside the 5-minute loop,
                // until a location appears or the view detaches.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLayoutData();
                    }
                },30000);

            }

        }


    }

    private void getDataWeather(double lat, double lon){

        UtilsWeather utilsWeather = UtilsWeather.getIntance(getContext());
        // Only the coordinates come from the device. The other constructor arguments are fixed.
        CityLocation cityLocation = new CityLocation("1","","",lat,lon);
        utilsWeather.getJSONForHere(cityLocation, new UtilsWeather.IgetJSONForHere() {
            @Override
            public void onResponse(WeatherDataObject weatherDataObject) {
                if(getContext() != null){
                    loadDateForView(weatherDataObject);

                }
            }
        });

    }

    private void loadDateForView(WeatherDataObject weatherDataObject){
        Glide.with(getContext())
                .load(Uri.parse("file:///android_asset/" + "weather/icon" + weatherDataObject.getWeatherIcon() + ".png"))
                .into(iconWeather);
        // Const.typeC is appended to the returned temperature.
        tvTemp.setText(weatherDataObject.getMainTemp(true) + Const.typeC);
        tvHumidity.setText(weatherDataObject.getMainHumidity() + "%");
        // No space is inserted, so a pressure of 1013 shows as "1013hPa".
        tvPressure.setText(weatherDataObject.getMainPressure() + "hPa");
        tvSky.setText(weatherDataObject.getWeatherMain());

        tvCityName.setText(weatherDataObject.getName());
        tvRain.setText(weatherDataObject.getWeatherDescription());


    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop and any pending retry; the next attach starts the loop again.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Stays null until an attach finds a package whose name contains "weather". While null, a
     * header tap only shows the toast.
     */
    private String pkName;
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_header:
                if(pkName != null && !pkName.equals("") && pkName != "" ){
                    try {
                        UtilsKt.goToApps(getContext(),pkName,"Cannot open application");
                        // Runs only if goToApps returns without throwing. An exception skips this
                        // call.
                        onSwipeTop();
                    }catch (Exception e ){

                    }

                }else {
                    Toast.makeText(getContext(), "Not find  weather app in your phone", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * A null listener is allowed; onSwipeTop then does nothing.
     */
    public void setiWeatherView(IControlSwipeUp iWeatherView) {
        this.iWeatherView = iWeatherView;
    }

    private void onSwipeTop() {
        if (iWeatherView == null) return;
        iWeatherView.onSwipeTop();
    }
}
