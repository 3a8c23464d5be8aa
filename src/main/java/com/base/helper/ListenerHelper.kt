/*
 * Attaches one listener instance to many views in a single call, replacing any click, long-click
 * or touch listener each view already had.
 */
package com.base.helper

import android.view.View

fun View.OnClickListener.setMultiOnClick(vararg views: View) {
    for (view in views) {
        view.setOnClickListener(this)
    }
}
fun View.OnLongClickListener.setMultiLongClick(vararg views: View) {
    for (view in views) {
        view.setOnLongClickListener(this)
    }
}
fun View.OnTouchListener.setMultiOnTouch(vararg views: View) {
    for (view in views) {
        view.setOnTouchListener(this)
    }
}
