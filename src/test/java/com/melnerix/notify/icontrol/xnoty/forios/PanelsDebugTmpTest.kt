package com.melnerix.notify.icontrol.xnoty.forios

import android.graphics.Bitmap
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PanelsDebugTmpTest {
    @Test
    fun glide() {
        val app = RuntimeEnvironment.getApplication()
        println("ASSETS " + app.assets.list("background")!!.toList())
        var got: Bitmap? = null
        Glide.with(app).load("file:///android_asset/background/b2.png").asBitmap()
            .listener(object : RequestListener<String, Bitmap> {
                override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirst: Boolean): Boolean {
                    println("GLIDE EXC $e"); e?.printStackTrace(System.out); return false
                }
                override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, fromMem: Boolean, isFirst: Boolean): Boolean {
                    println("GLIDE READY $resource"); return false
                }
            })
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) { got = resource }
            })
        var i = 0
        while (got == null && i < 60) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); i++ }
        println("GOT $got after $i")
    }
}
