/*
 * Shows the inner_camera layout and, when startCamera is called, opens the camera or asks for
 * camera permission. Each constructor inflates the layout into root and adds it as a child view.
 * startCamera posts its follow-up on hanUi after a delay, so onSwipeTop on the linked
 * notificationView runs after the camera launch, or just before the permission screen opens.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view.inner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.base.helper.inflate
import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.helper.hanUi
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission
import com.melnerix.notify.icontrol.xnoty.forios.utils.openCamera
import com.melnerix.notify.icontrol.xnoty.forios.view.NotificationView

class CameraView : FrameLayout {

    var notificationView: NotificationView? = null

  constructor(context: Context?) : super(context){
    root = getContext().inflate(R.layout.inner_camera)
    addView(root)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
    root = getContext().inflate(R.layout.inner_camera)
    addView(root)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
    root = getContext().inflate(R.layout.inner_camera)
    addView(root)
  }

  /**
   * This is the only constructor that sets notificationView. With the other constructors it stays
   * null, so the posted onSwipeTop calls are skipped.
   */
  constructor(context: Context?, notificationView: NotificationView?) : super(context){
    root = getContext().inflate(R.layout.inner_camera)
    addView(root)
    this.notificationView = notificationView
  }


  /**
   * Every constructor assigns this before returning, so reading it after construction never hits
   * the lateinit error.
   */
  lateinit var root : View

/**
 * The delay is in milliseconds. When permission is granted, openCamera runs at once and only
 * onSwipeTop waits.
 */
fun startCamera(delay: Long = 1000) {
  if (UtilsPermission.hasCamera(context)) {
    openCamera(context)
    hanUi.postDelayed(object : Runnable {
      override fun run() {
        log("start delay swipetop")
        notificationView?.onSwipeTop()
      }
    },delay)
  } else {
    // No camera permission yet: close the panel and ask for it
    hanUi.postDelayed(object : Runnable {
      override fun run() {
        notificationView?.onSwipeTop()
        PermissionActivity.start(context, PermissionActivity.PER_TYPE_CAMERA)
      }
    }, delay)
  }
}
}
