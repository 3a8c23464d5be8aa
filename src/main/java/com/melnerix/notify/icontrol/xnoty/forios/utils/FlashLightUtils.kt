/*
 * Toggles the camera torch and keeps its assumed state in isOnFlashLight. On Android M and later
 * it sets torch mode on the first camera id through CameraManager. On older versions it opens the
 * legacy Camera with flash mode TORCH and lights it by running the preview. currentCamera holds
 * that legacy camera from the turn-on call until the turn-off call releases it.
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Build

import com.melnerix.notify.icontrol.xnoty.forios.App

var currentCamera: Camera? = null
var isOnFlashLight = false

@SuppressLint("NewApi")
fun openOrCloseFlashLight() {
    try {
        // The flag flips first, and flips back if a later step throws, since the torch did not
        // change.
        isOnFlashLight = !isOnFlashLight
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val camManager =
                App.intance.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            var cameraId: String? = null
            try {
                // An empty id list throws here and is handled by the outer catch, which restores
                // the flag.
                cameraId = camManager.getCameraIdList()[0]
                if (!isOnFlashLight)
                    camManager.setTorchMode(cameraId, false)
                else
                    camManager.setTorchMode(cameraId, true)

            } catch (e: CameraAccessException) {
                e.printStackTrace()
                isOnFlashLight = !isOnFlashLight
            }

        } else {
            var params: Camera.Parameters? = null
            // Opened only when none is held, so a turn-off call with no camera opens and sets one
            // up, then releases it below.
            if (currentCamera == null) {
                currentCamera = Camera.open()
                params = currentCamera?.parameters
                params?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                currentCamera?.parameters = params
            }
            if (isOnFlashLight)
                // The legacy torch stays lit only while the preview runs.
                currentCamera?.startPreview()
            else {
                currentCamera?.stopPreview()
                currentCamera?.release()
                // Cleared so the next turn-on opens a fresh camera.
                currentCamera = null
            }
        }
    } catch (e: Exception) {
        isOnFlashLight = !isOnFlashLight
    }
}
