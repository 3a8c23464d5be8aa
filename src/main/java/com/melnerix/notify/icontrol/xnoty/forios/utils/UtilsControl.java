/*
 * Reads, changes and watches device-wide toggles: airplane mode, Wi-Fi, screen brightness and its
 * auto mode, music or ring volume, silent mode, GPS, mobile data, Bluetooth and auto-rotation.
 * Most work is done by static methods that take a Context and either read a system service or
 * Settings value, or write one. The setters return true only on a path that finished without an
 * exception, and several of them open the matching system settings screen when the write throws.
 * Change notification comes in two forms. The four instance methods register ContentObservers
 * against the singleton's stored Context. listenSilentModeChange returns a BroadcastReceiver that
 * the caller must later pass to undRegisterBroadcast.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class UtilsControl {
    /**
     * Context captured by the first getInstace call; every observer registered through the
     * instance methods uses its content resolver.
     */
    private  Context context;
    private IntentFilter filter;
    private BroadcastReceiver receiver;


    /**
     * Private so the only way to get an instance is through getInstace.
     */
    private UtilsControl(Context context) {
        this.context = context;
    }

    private static UtilsControl utilsControl;

    /**
     * Creates the shared instance on first use; the context passed on later calls is ignored, so
     * observers always register against the first caller's context.
     */
    public static UtilsControl getInstace(Context context) {
        if (utilsControl == null) {
            utilsControl = new UtilsControl(context);
        }
        return utilsControl;
    }

    /**
     * Reads AIRPLANE_MODE_ON with a default of 0, so a missing value reads as off and any non-zero
     * value counts as on.
     */
    public static boolean checkAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

    }

    /**
     * On API 17 and later it writes 1 or 0 to the global airplane-mode setting and returns true;
     * below that it returns false without writing. If the write throws, it logs, opens the
     * airplane-mode settings screen so the user can toggle it by hand, and returns false.
     */
    public static boolean setTurnOnOffAirplaneMode(Context context, boolean isTurnOn) {
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, isTurnOn ? 1 : 0);
            } else {
                result = false;
            }
        } catch (Exception e) {
            UtilLog.log("turnOnOffAirplaneMode" + e.getMessage());
            // NEW_TASK lets the screen start from a non-Activity context; CLEAR_TOP and CLEAR_TASK
            // start it in a fresh task.
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            result = false;
        }
        return result;
    }

    /**
     * The observer also fires for descendant URIs, and its callback runs on a Handler bound to the
     * calling thread's Looper, so this must be called from a thread that has one. Each call adds
     * another observer, and none are removed by this class.
     */
    public void listenAirplaneMode(IlistenAirplaneMode ilistenAirplaneMode) {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.Global.AIRPLANE_MODE_ON), true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ilistenAirplaneMode.onChange();
            }
        });
    }


    /**
     * Takes no arguments, so the listener has to re-read the state itself, for example through
     * checkAirplaneModeOn.
     */
    public interface IlistenAirplaneMode {
        void onChange();
    }

    public static boolean checkWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }

    /**
     * A true result means only that no exception was thrown; the boolean that setWifiEnabled
     * returns is dropped.
     */
    public static boolean turnOnOffWifi(Context context, boolean wifiOn) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi.setWifiEnabled(wifiOn);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Returns the stored SCREEN_BRIGHTNESS value, or 255 when the setting is missing or reading it
     * throws.
     */
    public static int getBrightnessSystem(Context context) {
        int brightness = 255;
        try {
            //Get the current system brightness
            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }

        return brightness;
    }

    /**
     * Writes the raw value with no range check and returns false when the write throws.
     */
    public static boolean setBrightnessSysten(Context context, int brightness) {

        try {
            //Set the system brightness using the brightness variable value
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, brightness);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Takes a 0–100 percentage. While music plays it sets the music stream; otherwise it sets the
     * ring stream, and before setting the level it turns silent mode on for 0 and off for any
     * other value.
     */
    public static boolean setStreamVolume(Context context, int progress) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int streamType;
            if (audioManager.isMusicActive()) {
                streamType = AudioManager.STREAM_MUSIC;
            } else {
                streamType = AudioManager.STREAM_RING;
                if (progress == 0) {
                    setSilentMode(context, true);
                } else {
                    setSilentMode(context, false);
                }
            }
            int MAX_RING = audioManager.getStreamMaxVolume(streamType);
            // Scales the percentage to the stream's step count, rounding up. With a max of 7, 50
            // gives ceil(3.5) = 4 and 1 gives ceil(0.07) = 1, so only 0 maps to step 0.
            int volume = (int) Math.ceil((float) progress * MAX_RING / 100);
            // Flags of 0 change the level without showing the system volume panel or playing a
            // sound.
            audioManager.setStreamVolume(streamType, volume, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Picks the same stream as setStreamVolume and turns its current step back into a percentage,
     * rounding up. With a max of 7 and level 4 this gives ceil(57.14) = 58, so setting 50 reads
     * back as 58.
     */
    public static int getStreamVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamType;
        if (audioManager.isMusicActive()) {
            streamType = AudioManager.STREAM_MUSIC;
        } else {
            streamType = AudioManager.STREAM_RING;
        }
        int MAX_RING = audioManager.getStreamMaxVolume(streamType);
        int volume = audioManager.getStreamVolume(streamType);
        return (int) Math.ceil((float) volume * 100 / MAX_RING);
    }

    /**
     * Observes the whole Settings.System table, so the callback fires on any system setting
     * change, not only volume. The null check lets callers pass no listener; the same Handler rule
     * as listenAirplaneMode applies.
     */
    public void listenVolumeChange(IlistenVolumeChange ilistenVolumeChange) {
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (ilistenVolumeChange != null) {
                    ilistenVolumeChange.onChange();
                }
            }
        });

    }


    /**
     * Switches the ringer between silent and normal; turning silent on also vibrates for 200 ms
     * before the mode is set.
     */
    public static boolean setSilentMode(Context context, boolean silent) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode;

        if (silent) {
            UtilLog.log("setSilentMode RINGER_MODE_SILENT");
            mode = AudioManager.RINGER_MODE_SILENT;
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        } else {
            UtilLog.log("setSilentMode RINGER_MODE_NORMAL");
            mode = AudioManager.RINGER_MODE_NORMAL;
        }
        // When setRingerMode throws on API 23 or later and notification-policy access has not been
        // granted, the screen for granting that access is opened; false is returned in every
        // throwing case.
        try {
            am.setRingerMode(mode);
            return true;
        } catch (Exception e) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    context.startActivity(intent);
                }
            }
            return false;
        }
    }

    /**
     * Any mode other than normal, including vibrate, counts as silent.
     */
    public static boolean checkSilentMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }


    /**
     * Sends the GPS_ENABLED_CHANGE broadcast with an enabled extra. True means only that the
     * broadcast was sent; if sending throws, it opens location settings and returns false.
     */
    public static boolean setTurnOnOffGPS(Context context, boolean on) {
        UtilLog.log("setTurnOnOffGPS:" + on);
        try {
            Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", on);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            UtilLog.log("setTurnOnOffGPS:" + e.getMessage());
        }
        return false;
    }

    /**
     * Checks only the GPS provider, not network-based location.
     */
    public static boolean checkTurnOnOffGPS(Context context) {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Tries TelephonyManager's getDataEnabled through reflection first, then ConnectivityManager's
     * getMobileDataEnabled; if both throw, the result stays false.
     */
    public static boolean checkMobileData(Context context) {
        boolean mobileDataEnabled = false;
        try {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (getMobileDataEnabledMethod != null) {
                mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(telephonyService);
            }
        } catch (Exception e) {
            try {
                ConnectivityManager mcm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class ownerClass = mcm.getClass();
                Method method = ownerClass.getMethod("getMobileDataEnabled");

                mobileDataEnabled = (Boolean) method.invoke(mcm);
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        return mobileDataEnabled;
    }

    /**
     * Works in tiers. First it makes a reflective setDataEnabled call on the TelephonyManager's
     * runtime class, and this is the only path that returns true. If that throws, a second attempt
     * also calls setDataEnabled directly on API 26 and later before the reflective call. If that
     * throws too, it opens the data-usage screen and then the roaming screen. Every path after the
     * first returns false, whatever the outcome.
     */
    public static boolean setMobileData(Context context, boolean enabled) {
        UtilLog.log("setMobileData: " + enabled);
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method methodSet = Class.forName(tm.getClass().getName()).getDeclaredMethod("setDataEnabled", boolean.class);
            methodSet.invoke(tm, enabled);
            return true;
        } catch (Exception e) {
            try {
                TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method setMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("setDataEnabled", boolean.class);
                if (null != setMobileDataEnabledMethod) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        UtilLog.log("setMobileData1: " + "VERSION_CODES.O");
                        telephonyService.setDataEnabled(enabled);
                    }
                    setMobileDataEnabledMethod.invoke(telephonyService, enabled);
                }
            } catch (Exception ex) {
                UtilLog.log("setMobileData1: " + ex.toString());

                try {
                    Intent intent = new Intent();
                    // Targets an activity of the platform Settings app by explicit component; if
                    // that activity isn't present, startActivity throws and the roaming settings
                    // action is tried instead.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                } catch (Exception w) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } catch (Exception ew) {

                    }

                    UtilLog.log("setMobileData2: " + w.toString());
                }


            }

            UtilLog.log("setMobileData: " + e.toString());
        }

        return false;
    }

    /**
     * Enables or disables the default adapter. True means only that no exception was thrown. On a
     * device without Bluetooth the adapter is null, so the call throws and false is returned.
     */
    public static boolean setTurnOnOffBlueTooth(Context context, boolean on) {

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (on) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
            return true;
        } catch (Exception e) {
            UtilLog.log("setTurnOnOffBlueTooth: " + e.getMessage());
        }
        return false;
    }

    /**
     * The null check makes devices with no Bluetooth adapter report off.
     */
    public static boolean checkBluetooth(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Observes only the brightness-mode setting, not the brightness level; the same Handler rule
     * as listenAirplaneMode applies, and observers are never removed.
     */
    public void listenAutoBrightnessChange(IlistenAutoBrightnessChange ilistenAutoBrightnessChange) {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ilistenAutoBrightnessChange.onChange();
            }
        });
    }

    public interface IlistenAutoBrightnessChange {
        void onChange();
    }

    public static boolean setAutoBrightness(Context context, boolean auto) {
        try {
            UtilLog.log("setAutoBrightness: " + "SET " + auto);
            if (auto) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            } else {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            return true;
        } catch (Exception e) {
            UtilLog.log("setAutoBrightnessERROR: " + e.getMessage());
        }
        return false;
    }

    /**
     * A missing mode setting is logged and treated as manual, so it returns false.
     */
    public static boolean checkAutoBrightness(Context context) {
        try {
            int mode = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            return mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            UtilLog.log("setAutoBrightness check: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Observes ACCELEROMETER_ROTATION; the same Handler and no-removal rules as the other
     * observers apply.
     */
    public void listenAutoOrientationChange(IlistenAutoOrientationChange ilistenAutoOrientationChange) {
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                ilistenAutoOrientationChange.onChange();
            }
        });
    }

    public interface IlistenAutoOrientationChange {
        void onChange();
    }

    /**
     * Only a stored value of exactly 1 means auto-rotate is on; 0, any other value, or a missing
     * setting gives false.
     */
    public static boolean checkAutoOrientationEnabled(Context context) {
        try {
            int rotate = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            if (rotate == 1) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores 1 or 0, the same encoding that checkAutoOrientationEnabled reads back.
     */
    public static boolean setAutoOrientationEnabled(Context context, boolean enabled) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
            return true;
        } catch (Exception e) {
            UtilLog.log("setAutoBrightness: " + e.getMessage());
        }
        return false;
    }

    /**
     * Uses one receiver for four filters (ringer mode, Wi-Fi state, Bluetooth adapter state and
     * location providers) and sends each action to its own callback. Nothing here keeps the
     * returned receiver, so the caller must hold it and pass it to undRegisterBroadcast.
     */
    public static BroadcastReceiver listenSilentModeChange(Context context, IlistenSilentModeChange ilistenSilentModeChange) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UtilLog.log("intent: " + intent.getAction());
                // Each intent carries a single action, so at most one of these independent checks
                // calls back.
                if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                    ilistenSilentModeChange.onChange();
                }
                if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    ilistenSilentModeChange.onChangeWifi();
                }
                if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    ilistenSilentModeChange.onChangeBluetooth();
                }
                if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
                    ilistenSilentModeChange.onChangeGPS();
                }

            }
        };
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        IntentFilter filterWifi = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        IntentFilter filterBluetooth = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        IntentFilter filterGPS = new IntentFilter("android.location.PROVIDERS_CHANGED");
        // Registering the same receiver four times adds each filter, and one unregisterReceiver
        // call removes all of them.
        context.registerReceiver(receiver, filter);
        context.registerReceiver(receiver, filterWifi);
        context.registerReceiver(receiver, filterBluetooth);
        context.registerReceiver(receiver, filterGPS);
        return receiver;
    }

    /**
     * Ignores a null receiver and swallows the exception thrown for a receiver that is not
     * registered, so calling this twice does no harm.
     */
    public static void undRegisterBroadcast(Context context, BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same round-up conversion as setStreamVolume but always against the ring stream;
     * with a max of 7, 30 gives ceil(2.1) = 3.
     */
    public static int convertVolume(Context context, int progress) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int MAX = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        return (int) Math.ceil((float) progress * MAX / 100);
    }

    /**
     * onChange receives ringer-mode changes; the other three match the Wi-Fi, Bluetooth and
     * location filters in listenSilentModeChange.
     */
    public interface IlistenSilentModeChange {
        void onChange();

        void onChangeWifi();

        void onChangeBluetooth();

        void onChangeGPS();
    }

    public interface IlistenVolumeChange {
        void onChange();
    }

    /**
     * Performs the same switch as turnOnOffWifi and logs the requested state before the call and
     * again on either outcome.
     */
    public static boolean setTurnOnOffWifi(Context context, boolean on) {
        UtilLog.log("setTurnOnOffWifi; " + on);
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(on);
            UtilLog.log("setTurnOnOffWifi; " + on);
            return true;
        } catch (Exception e) {
            UtilLog.log("setTurnOnOffWifi; " + on);
            return false;
        }
    }
}
