/*
 * Logging helper; the one-argument form supplies a fixed tag and forwards to the two-argument
 * form.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

public class UtilLog {
    public static void log(String mess) {
        log("ANHSONLOG", mess);
    }

    public static void log(String TAG, String mess) {
    }
}
