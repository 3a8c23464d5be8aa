/*
 * Static helpers pair each check with a request: a check reads the permission or special-access
 * state as it is now, and a request opens the system prompt or a settings screen under a request
 * code that comes back to the caller's onRequestPermissionsResult or onActivityResult.
 * Write-settings and overlay access count as held below API 23. Auto-start is judged only by
 * whether a vendor screen exists, and its request opens the first such screen found.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission and special-access checks and requests.
 */
public class UtilsPermission {

    /**
     * Request codes the calling Activity matches in its result callbacks; requestMusic,
     * requestWireSetting and requestDrawPermission take the caller's own code instead.
     */
    public static final int REQUEST_CAMERA = 1019;
    public static final int REQUEST_AUTO_START = 134;
    public static final int REQUEST_GPS = 1020;
    public static final int REQUEST_READ_CALENDAR = 1021;

    /**
     * Vendor auto-start managers. Stock Android has none: there a boot receiver runs once the
     * app holds RECEIVE_BOOT_COMPLETED.
     */
    private static final ComponentName[] AUTO_START_SCREENS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
    };

    /**
     * True only for PERMISSION_GRANTED; anything else gives false.
     */
    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadExternal(Context context) {
        return granted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Same answer as hasReadExternal.
     */
    public static boolean checkReadEx(Context context) {
        return hasReadExternal(context);
    }

    public static boolean hasCamera(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static void requestMusic(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestCameara(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * canWrite exists from API 23; earlier versions get true without a check.
     */
    public static boolean checkWireSetting(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return Settings.System.canWrite(context);
    }

    /**
     * The package: URI opens this app's own page; the returned result code does not carry the
     * user's choice, so checkWireSetting must be read again in onActivityResult.
     */
    public static void requestWireSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean checkDrawPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        // Same pattern as checkWireSetting, for drawing over other apps.
        return Settings.canDrawOverlays(context);
    }

    public static void requestDrawPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the first screen in array order that resolves on this device, so with both Huawei
     * entries present the startup list wins over the protect screen; null when none resolves.
     */
    private static Intent findAutoStartScreen(Context context) {
        PackageManager pm = context.getPackageManager();
        for (ComponentName component : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(component);
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * True when the app may start on boot without a vendor grant: no vendor auto-start manager
     * is installed and RECEIVE_BOOT_COMPLETED is held. A vendor's own grant cannot be read.
     */
    public static boolean checkAutoStart(Context context) {
        // For example, a phone with a vendor screen installed always gets false here, even after
        // the user has allowed auto-start there.
        return findAutoStartScreen(context) == null
                && granted(context, Manifest.permission.RECEIVE_BOOT_COMPLETED);
    }

    /**
     * Opens the vendor auto-start screen for result 134; false when there is none to open.
     */
    public static boolean requestAutoStart(Activity activity) {
        Intent intent = findAutoStartScreen(activity);
        if (intent == null) return false;
        try {
            activity.startActivityForResult(intent, REQUEST_AUTO_START);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            UtilLog.log("requestAutoStart: " + e.getMessage());
            return false;
        }
    }

    /**
     * Either location permission is enough, so coarse alone passes.
     */
    public static boolean checkGPS(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestGPS(Activity activity) {
        // Both are asked in one prompt under 1020; the user may grant only coarse, which checkGPS
        // still accepts.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_GPS);
    }

    public static boolean checkReadCalendar(Context context) {
        return granted(context, Manifest.permission.READ_CALENDAR);
    }

    /**
     * The answer arrives in onRequestPermissionsResult with code 1021.
     */
    public static void requestReadCalendar(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_READ_CALENDAR);
    }
}
