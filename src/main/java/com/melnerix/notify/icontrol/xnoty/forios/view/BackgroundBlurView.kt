/*
 * Shows an image behind a blur layer, taking it either from a path loaded with Glide or from a
 * bitmap. Each setBackground call first rebuilds the children with reAdd, which inflates
 * layout_background and rebinds im_bg and blur_view. It then puts the image into im_bg and points
 * blur_view at it, using RADIUS_BLUR and RADIUS_SAMPLE. Those settings are read only at that
 * moment, so changeRadius affects the next image, not the one already shown.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.base.helper.inflate
import com.base.view.BlurView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.melnerix.notify.icontrol.xnoty.forios.R

class BackgroundBlurView : FrameLayout {


    var im_bg: ImageView? = null
    var blur_view: BlurView? = null
    /**
     * The last path handed to Glide; setBackground(path) does nothing when the same path is
     * requested again, and the bitmap overload does not update it.
     */
    var currentPath: String = "null"
    var RADIUS_BLUR = 25f
    var RADIUS_SAMPLE = 6

    fun changeAlpha(f: Float) {
        alpha = f
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun changeRadius(isBlur: Boolean) {
        if (isBlur) RADIUS_BLUR = 25f
        else RADIUS_BLUR = 10f
    }

    /**
     * currentPath is set as soon as the load starts, before the image arrives. The callback writes
     * into whichever im_bg and blur_view are bound at the moment it runs.
     */
    fun setBackground(path: String) {
        if (!path.equals(currentPath)) {

            reAdd()
            Glide.with(context).load(path)
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(resource: Bitmap?,
                                                     glideAnimation: GlideAnimation<in Bitmap?>?) {
                            im_bg?.setImageBitmap(resource)
                            blur_view?.setBlurRadius(RADIUS_BLUR)
                            blur_view?.setDownsampleFactor(RADIUS_SAMPLE)
                            blur_view?.setBlurredView(im_bg)
                        }
                    })
            currentPath = path
        }
    }

    fun setBackground(bimap: Bitmap?) {
        reAdd()
        im_bg?.apply {
            setImageBitmap(bimap)
        }
        blur_view?.setBlurRadius(RADIUS_BLUR)
        blur_view?.setDownsampleFactor(RADIUS_SAMPLE)
        blur_view?.setBlurredView(im_bg)
    }

    /**
     * Each call discards all children and inflates a fresh layout, so the earlier views and their
     * blur setup are dropped.
     */
    private fun reAdd() {
        removeAllViews()
        addView(context.inflate(R.layout.layout_background))
        im_bg = findViewById<ImageView>(R.id.im_bg)
        blur_view = findViewById<BlurView>(R.id.blur_view)
    }
}
