/*
 * Shows a Bitmap passed in the launching Intent as the image in im_bg, and closes itself when
 * there are no extras or no bitmap under BM.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView

import com.base.activity.BaseActivity
import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.R

class ScrollActivity : BaseActivity() {

    override fun onCreated() {
        var bundle = intent?.extras
        bundle?.let {
            log("CREAT SCROLL ACTIVITY")
            if( it.getParcelable<Bitmap>("BM")!=null) {
                background = it.getParcelable("BM")
                val mImgView = findViewById<ImageView>(R.id.im_bg)
                mImgView.setImageBitmap(background)
            }
            else finish()
        }?:finish()
    }

    /**
     * Assigned only when the BM extra is present; on every other path the activity finishes
     * without reading it.
     */
    lateinit var background : Bitmap

    override fun getLayoutID()= R.layout.activity_scroll

    companion object {

        fun start(context: Context,bm :Bitmap) {
            var intent = Intent(context, ScrollActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("BM",bm)
            intent.putExtras(bundle)
            // NEW_TASK allows starting this screen from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
