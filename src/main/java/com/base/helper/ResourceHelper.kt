/*
 * Thin Context and String shortcuts for colors, drawables, identifiers and resource URIs.
 */
package com.base.helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.base.R

fun Context.getColors(id: Int): Int = ContextCompat.getColor(this, id)
/**
 * A missing drawable falls back to R.drawable.error.
 */
fun Context.getDrawables(id: Int): Drawable = ContextCompat.getDrawable(this, id)
        ?: ContextCompat.getDrawable(this, R.drawable.error)!!

fun Context.getResourceId(name: String, def: String): Int {
    // getIdentifier returns 0 when no resource matches the name and type.
    return resources.getIdentifier(name, def, packageName)
}
fun String.toColor() = Color.parseColor(this)
fun Context.drawableToString(id: Int): String {
    return "android.resource://" + packageName + "/drawable/" + id
}
