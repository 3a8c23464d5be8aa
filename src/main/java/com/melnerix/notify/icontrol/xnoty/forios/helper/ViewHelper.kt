/*
 * Slide and fade animation for the overlay panels, plus the window params they are added with.
 * showOrHide moves a panel between y 0 and one screen height above, and fades the backdrop and
 * status bar in opposite directions. After the same TIME_SWIPEVIEW delay on hanUi, it sets status
 * bar touch and hides the views when closing.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.base.helper.gone
import com.base.helper.log
import com.base.utils.getDisplay
import com.melnerix.notify.icontrol.xnoty.forios.App
import com.melnerix.notify.icontrol.xnoty.forios.view.BackgroundBlurView
import com.melnerix.notify.icontrol.xnoty.forios.view.StatusbarView

inline fun showOrHide(target : View, statusbar : StatusbarView?, background : BackgroundBlurView?, isShow : Boolean){
    log("VIEW ANIMATION--------------> $isShow")
    // On a 1920-pixel-tall display, the hidden position is -1920.
    val valueY = if(isShow) 0f else -getDisplay(App.intance).heightPixels.toFloat()
    val valueAlphaBackground = if(isShow) 1f else 0f
    // The status bar fades out as the panel comes in, and back in as it leaves.
    val valueAlphaStatusBar = if(isShow) 0f else 1f

    target.animate().y(valueY).setDuration(TIME_SWIPEVIEW).start()

    background?.animate()?.alpha(valueAlphaBackground)?.setDuration(TIME_SWIPEVIEW)?.start()
    statusbar?.animate()?.alpha(valueAlphaStatusBar)?.setDuration(TIME_SWIPEVIEW)?.start()

    // The delay matches the animation length, so views are hidden only after the slide-up ends.
    // Hiding them earlier would cut the animation short.
    hanUi.postDelayed({
        statusbar?.enableView(!isShow)
        if(!isShow){
            target.gone()
            background?.let { it.gone() }
        }
    }, TIME_SWIPEVIEW)
}

inline fun getWindowParams(context : Context): WindowManager.LayoutParams{
    val params =
        WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

    // From Android 8, apps must use TYPE_APPLICATION_OVERLAY for such windows, while earlier
    // versions use TYPE_PHONE.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    }else{
        params.type = WindowManager.LayoutParams.TYPE_PHONE
    }
    params.width = WindowManager.LayoutParams.MATCH_PARENT
    params.height = WindowManager.LayoutParams.MATCH_PARENT
    params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
    params.gravity = Gravity.TOP
    // A see-through surface, so the blurred backdrop window below shows around the panel.
    params.format = PixelFormat.TRANSLUCENT
    return params
}

/**
 * Sticky immersive mode that hides the navigation bar, with the layout extending behind it.
 */
const val FLAG_HIDE_NAVIGATION = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

/**
 * Time in milliseconds shared by every panel animation and the cleanup delayed in showOrHide.
 */
const val TIME_SWIPEVIEW = 300L
