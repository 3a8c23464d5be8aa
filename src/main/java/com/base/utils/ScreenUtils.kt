/*
 * Converts dp and sp values to pixels with the context's display metrics; the sp result is
 * truncated to Int, so 10.7 px becomes 10.
 */
package com.base.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

fun getDisplay(context: Context):DisplayMetrics{
    return context.resources.displayMetrics
}

fun Context.dpToPx(dp:Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplay(this))
}

fun Context.spToPx(sp:Float):Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplay(this)).toInt()
}
