/*
 * Lists installed non-system apps as Apps entries (icon URI, label, package name) and saves or
 * restores a chosen set of them. A saved set holds only the package names, joined by "/" under the
 * "APPS" preference key. getCurrentApps therefore looks each name up again through the shared
 * package manager and reads its label and icon at that time.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.model.Apps

/**
 * Read once, when the file's top-level state is first set up, so App.intance must already exist
 * before any function here is called.
 */
val manager = App.intance.packageManager

fun getListApps(): ArrayList<Apps> {
    val arrApps = arrayListOf<Apps>()
    val list = manager.getInstalledPackages(PackageManager.GET_META_DATA)
    for (it in list) {
        // Parsed as (flags and FLAG_SYSTEM) == 0, since infix and binds tighter than ==; apps with
        // the system flag are dropped, updated ones included.
        if (it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0) {
            it.applicationInfo.let {
                val pkg = it.packageName
                val title = getApplicationName(it)
                val icon = getApplicationIcon(it)
                arrApps.add(Apps(icon, title, pkg))
            }
        }
    }

    return arrApps
}

/**
 * Reads the "/"-joined packages saveCurrentApps writes; a single package name has no separator
 * and gives one app, an empty string gives an empty list.
 */
fun getCurrentApps(string: String): ArrayList<Apps> {
    val arr = arrayListOf<Apps>()
    if (string.isNotEmpty()) {
        val list = string.split("/")
        list.forEach {
            arr.add(getAppsFromPackageName(it))
        }
    }
    return arr
}

/**
 * Writes e.g. [com.a, com.b] as "com.a/com.b"; a null list writes nothing, and an empty one writes
 * "", which getCurrentApps reads back as no apps.
 */
fun saveCurrentApps(arr: ArrayList<Apps>?) {
    arr?.also {
        val joined = StringBuilder()
        for ((index, value) in it.withIndex()) {
            joined.append(value.pkg)
            if (index != it.size-1)
                joined.append("/")
        }
        UtilShareFrefence.getInstance(App.intance).putString("APPS", joined.toString())
    }
}

private fun getApplicationName(applicationInfo: ApplicationInfo?): String {
    return if (applicationInfo != null) {
        manager.getApplicationLabel(applicationInfo).toString()
    } else {
        "Unknown"
    }
}

private fun getApplicationIcon(info: ApplicationInfo): String {
    return "android.resource://" + info.packageName + "/drawable/" + info.icon
}

private fun getAppsFromPackageName(pkg: String): Apps {
    // A package that is no longer installed (NameNotFoundException) gives the empty Apps.
    val app = try { manager.getApplicationInfo(pkg, 0) } catch (e: PackageManager.NameNotFoundException) { null }
    return if (app != null)
        app.let {
            Apps(getApplicationIcon(it), getApplicationName(it), it.packageName)
        }
    else
        Apps("", "", "")
}
