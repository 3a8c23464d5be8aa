/*
 * Extension functions on StatusbarView that keep its battery, connectivity and carrier widgets
 * current, attach the slide-down panels to the window manager, and capture a screen frame to use
 * as the panels' backdrop. Shared state lives on StatusbarView: currenentLevelBattery caches the
 * last battery bucket, so icon and text are redrawn only when that bucket changes, and
 * currentConectivity decides which strength updates apply. addInnerView must run for each panel
 * before it is shown. takeScreenShot depends on the service already holding a projection intent.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.media.ImageReader
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import cn.elratix.android.lib.scale.ScaleFrameLayout
import com.base.helper.getResourceId
import com.base.helper.gone
import com.base.helper.visible
import com.base.utils.getDisplay
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewRegular
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.ProjectionActivity
import com.melnerix.notify.icontrol.xnoty.forios.utils.MOBILE_CONNECT
import com.melnerix.notify.icontrol.xnoty.forios.utils.NO_CONNECT
import com.melnerix.notify.icontrol.xnoty.forios.utils.WIFI_CONNECT
import com.melnerix.notify.icontrol.xnoty.forios.utils.getBatteryLevel
import com.melnerix.notify.icontrol.xnoty.forios.view.ControlView
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView
import com.melnerix.notify.icontrol.xnoty.forios.view.StatusbarView

inline fun StatusbarView.changeBatteryLevel(level : Int) {
    // Integer division buckets the level by tens: 57 gives 5 and drawable "b5", while 100 gives 10
    // and "b10".
    val  useLevel = level / 10
    // Within one bucket nothing is redrawn, so going from 51 to 58 still shows "51 %".
    if (currenentLevelBattery != useLevel) {
        val im_battery = findViewById<ImageView>(R.id.im_battery)
        im_battery.setImageResource(context.getResourceId("b$useLevel", "drawable"))
        val tv_battery = findViewById<TextViewRegular>(R.id.tv_battery)
        // Only 100 is shown without the percent sign, as "100". Other levels read like "57 %".
        tv_battery.setText("$level" + "" + (if (level == 100) "" else " %"))
    }

    currenentLevelBattery = useLevel
}

inline fun StatusbarView.changingBattery(b : Boolean = true){
    if(b){
        isChange = true
        val im_changing = findViewById<ImageView>(R.id.im_changing)
        im_changing.visible()
        val im_battery = findViewById<ImageView>(R.id.im_battery)
        im_battery.setImageResource(R.drawable.battery_change)
        // The drawable is read back from the view after it is set, and must be an
        // AnimationDrawable for the cast and start to work.
        val anim = findViewById<ImageView>(R.id.im_battery).drawable as AnimationDrawable
        anim.start()
    }else{
        isChange = false
        val im_changing = findViewById<ImageView>(R.id.im_changing)
        im_changing.gone()
        val im_battery = findViewById<ImageView>(R.id.im_battery)
        im_battery.clearAnimation()
        // Resetting the cache to -1 forces the next call to redraw even if the bucket equals the
        // one before charging, so the static icon replaces the animation.
        currenentLevelBattery = -1;
        changeBatteryLevel(context.getBatteryLevel())
    }
}

inline fun StatusbarView.changeConnectivity(checkNetwork : Int){
    // The state is stored before the icon is set, so values other than the three constants still
    // change which strength updates apply but leave the icon as it was.
    currentConectivity = checkNetwork
    when(checkNetwork){
        NO_CONNECT -> findViewById<ImageView>(R.id.im_conectivity).setImageResource(R.drawable.n4)
        MOBILE_CONNECT -> findViewById<ImageView>(R.id.im_conectivity).setImageResource(R.drawable.ic_data)
        WIFI_CONNECT -> findViewById<ImageView>(R.id.im_conectivity).setImageResource(R.drawable.w3)
    }
}

inline fun StatusbarView.changeWifiStrength(level : Int){
    // Level n selects drawable "w<n>", and the update is ignored unless the last connectivity was
    // WIFI_CONNECT.
    if(currentConectivity == WIFI_CONNECT){
        val im_conectivity = findViewById<ImageView>(R.id.im_conectivity)
        im_conectivity.setImageResource(context.getResourceId("w$level", "drawable"))
    }
}

inline fun StatusbarView.changeNetworkStrength(level : Int){
    // Level n selects drawable "n<n>", and the update applies only while currentConectivity is
    // NO_CONNECT.
    if(currentConectivity == NO_CONNECT){
        val im_conectivity = findViewById<ImageView>(R.id.im_conectivity)
        im_conectivity.setImageResource(context.getResourceId("n$level", "drawable"))
    }
}

inline fun StatusbarView.enableBattery(isEnable : Boolean){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // On API 19 and above, the visibility change below is animated.
        TransitionManager.beginDelayedTransition(this)
    }
    if(isEnable){
        val rl_precent = findViewById<ScaleFrameLayout>(R.id.rl_precent)
        rl_precent.visible()
    }else{
        val rl_precent = findViewById<ScaleFrameLayout>(R.id.rl_precent)
        rl_precent.gone()
    }
}

inline fun StatusbarView.enableView(b : Boolean){
    // showOrHide passes false while a panel is open, so these roots stop reacting until it closes.
    root_notif.setEnabled(b)
    root_control.setEnabled(b)
}

inline fun StatusbarView.addViewForm(v : View){
    v.visible()
    iService?.background_container?.let { it.visible() }
}

inline fun StatusbarView.addInnerView(v : View){
    // The panel gets full-screen overlay params and is then moved one screen height up, the same
    // hidden y that showOrHide animates to.
    manager.addView(v, getWindowParams(context))
    v.y = -getDisplay(context).heightPixels.toFloat()
    // Both panel types are given the service's backdrop and this status bar so they can animate
    // them later.
    if(v is NotificationView){
        v.background_container = iService?.background_container
        v.statusbar = this
    }else if(v is ControlView){
        v.background_container = iService?.background_container
        v.statusbar = this
    }
    v.gone()
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
inline fun StatusbarView.takeScreenShot(v : View){
    iService?.let {
        // With no intent yet, ProjectionActivity is started and nothing is captured on this call.
        if(it.intentProjection == null){
            ProjectionActivity.start(context)
        }else{
            // The view and backdrop are made visible before the virtual display is created.
            addViewForm(v)
            it.createVirtual()
            it.mImagerReader?.setOnImageAvailableListener(
                ImageReader.OnImageAvailableListener { reader ->
                    if (reader != null) {
                        val image = reader.acquireLatestImage()
                        if (image != null) {
                            val planes = image.planes
                            val buffer = planes[0].buffer
                            val pixelStride = planes[0].pixelStride
                            val rowStride = planes[0].rowStride
                            // For example, a width of 1080 with pixelStride 4 and rowStride 4352
                            // gives 32 bytes of padding, which is 8 pixels, so the bitmap is 1088
                            // wide before cropping.
                            val rowPadding = rowStride - pixelStride * screen_width
                            // The buffer rows may be padded, so the bitmap is widened and cropped afterwards
                            val bm = Bitmap.createBitmap(
                                screen_width + rowPadding / pixelStride,
                                screen_height,
                                Bitmap.Config.ARGB_8888
                            )
                            bm.copyPixelsFromBuffer(buffer)
                            if (bm != null) {
                                it.background_container?.setBackground(
                                    Bitmap.createBitmap(
                                        bm,
                                        0,
                                        0,
                                        screen_width,
                                        screen_height
                                    )
                                )
                                // After the first frame, the image, reader, projection and virtual
                                // display are all released. Each screenshot therefore creates a
                                // new virtual display but reuses the stored intent.
                                bm?.recycle()
                                image.close()
                                reader.close()
                                it.mImagerReader?.close()
                                it.mProjection?.stop()
                                it.virtualDisplay?.release()
                                it?.mProjection = null
                            }
                        }
                    }
                }, null
            )
        }
    }
}

/**
 * The text is set whether or not the label is visible.
 */
inline fun StatusbarView.changeCarreName(string : String, isEnable : Boolean){
    if(isEnable){
        root.findViewById<TextViewRegular>(R.id.tv_carries).visible()
    }else{
        root.findViewById<TextViewRegular>(R.id.tv_carries).gone()
    }
    root.findViewById<TextViewRegular>(R.id.tv_carries).setText(string)
    // Selection is what lets the marquee scroll, and the repeat limit makes it loop a very large
    // number of times.
    root.findViewById<TextViewRegular>(R.id.tv_carries).isSelected = true
    root.findViewById<TextViewRegular>(R.id.tv_carries).marqueeRepeatLimit = Int.MAX_VALUE
    root.findViewById<TextViewRegular>(R.id.tv_carries).requestLayout()
}
