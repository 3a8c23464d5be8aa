package com.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws a blurred copy of the view given to setBlurredView, over its own bounds. The copy is drawn
 * into a bitmap downsampled by the downsample factor, blurred there with three box-blur passes
 * (close to a Gaussian), then drawn scaled back up.
 */
class BlurView : View {

    private var blurredView: ImageView? = null
    private var blurRadius = 15f
    private var downsampleFactor = 4
    private var blurredBitmap: Bitmap? = null
    private var dirty = true
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setBlurRadius(radius: Float) {
        if (blurRadius != radius) {
            blurRadius = radius
            dirty = true
            invalidate()
        }
    }

    fun setDownsampleFactor(factor: Int) {
        if (downsampleFactor != factor) {
            downsampleFactor = factor
            dirty = true
            invalidate()
        }
    }

    fun setBlurredView(view: ImageView?) {
        blurredView = view
        dirty = true
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dirty = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = blurredView ?: return
        if (source.width == 0 || source.height == 0) return
        if (dirty || blurredBitmap == null) {
            blurredBitmap = makeBlurred(source)
            dirty = false
        }
        val bitmap = blurredBitmap ?: return
        canvas.save()
        // Line the copy up with the source view, then scale the small bitmap back to its size.
        canvas.translate(source.x - x, source.y - y)
        canvas.scale(source.width.toFloat() / bitmap.width, source.height.toFloat() / bitmap.height)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        canvas.restore()
    }

    private fun makeBlurred(source: View): Bitmap {
        val w = max(1, ceil(source.width.toDouble() / downsampleFactor).toInt())
        val h = max(1, ceil(source.height.toDouble() / downsampleFactor).toInt())
        val old = blurredBitmap
        val bitmap = if (old != null && old.width == w && old.height == h) old
        else Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0)
        val c = Canvas(bitmap)
        c.scale(w.toFloat() / source.width, h.toFloat() / source.height)
        c.translate(-source.scrollX.toFloat(), -source.scrollY.toFloat())
        source.draw(c)

        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // Three box passes of radius r give a Gaussian of sigma about r; the sigma is taken from the
        // radius the way a 0..25 blur radius is usually read (sigma = 0.4 * radius + 0.6).
        val r = max(1, (0.4f * blurRadius + 0.6f).roundToInt())
        boxBlur(pixels, w, h, r)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    private companion object {
        /**
         * Blurs ARGB pixels in place: three horizontal then vertical box passes of the given radius,
         * with edge pixels repeated past the border.
         */
        private fun boxBlur(pixels: IntArray, w: Int, h: Int, radius: Int) {
            val tmp = IntArray(pixels.size)
            repeat(3) {
                boxPass(pixels, tmp, w, h, radius, true)
                boxPass(tmp, pixels, w, h, radius, false)
            }
        }

        private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
            val lines = if (horizontal) h else w
            val len = if (horizontal) w else h
            val step = if (horizontal) 1 else w
            val div = 2 * r + 1
            for (line in 0 until lines) {
                val base = if (horizontal) line * w else line
                var a = 0; var red = 0; var g = 0; var b = 0
                for (i in -r..r) {
                    val p = src[base + i.coerceIn(0, len - 1) * step]
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
                }
                for (i in 0 until len) {
                    dst[base + i * step] = ((a / div) shl 24) or ((red / div) shl 16) or ((g / div) shl 8) or (b / div)
                    val pin = src[base + (i + r + 1).coerceAtMost(len - 1) * step]
                    val pout = src[base + (i - r).coerceAtLeast(0) * step]
                    a += (pin ushr 24) - (pout ushr 24)
                    red += ((pin shr 16) and 0xff) - ((pout shr 16) and 0xff)
                    g += ((pin shr 8) and 0xff) - ((pout shr 8) and 0xff)
                    b += (pin and 0xff) - (pout and 0xff)
                }
            }
        }
    }
}
