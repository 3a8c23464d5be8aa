package com.base.helper

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.base.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget

fun ImageView.loadGlide(ctx: Context, path: Any, errorDrawableID: Int = 0, loadingDrawable: Int = R.drawable.ic_load_gif) {
    Glide.with(ctx).load(path)
            .asBitmap()
            .error(errorDrawableID)
            .placeholder(loadingDrawable)
            // The target is the view itself, so the placeholder and error drawables show on it and a
            // new load into a reused view replaces the one still running. Glide reports a null
            // bitmap as a failure, so the view then shows the error drawable.
            .into(BitmapImageViewTarget(this))
}

/**
 * Loads into the view itself, so Glide manages the placeholder, error drawable and GIF playback
 * there.
 */
fun ImageView.loadGif(ctx: Context, path: Any, errorDrawableID: Int = 0) {
    Glide.with(ctx)
            .load(path)
            .asGif()
            .error(errorDrawableID)
            .placeholder(R.drawable.ic_load_gif)
            .into(this)
}

fun ImageView.loadResource(id: Int) {
    setImageResource(id)
}

fun ImageView.loadUri(path: String) {
    // The string is parsed as a URI, for example a file or content path.
    setImageURI(Uri.parse(path))
}
