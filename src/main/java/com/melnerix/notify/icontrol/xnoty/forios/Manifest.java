/*
 * Declares the platform flashlight permission name as a string constant.
 */
package com.melnerix.notify.icontrol.xnoty.forios;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
