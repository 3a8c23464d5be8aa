/*
 * Asks the user for screen capture consent and passes a granted result to the rest of the app as a
 * broadcast limited to this package. A failed or cancelled request resets the background choice to
 * DEFAULT and sets IService.IS_TYPE_USE_PROJECTION back to 0. In both cases the activity finishes
 * after its single result.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle

import com.base.activity.BaseActivity
import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.service.IService
import com.melnerix.notify.icontrol.xnoty.forios.ui.dialog.BackgroundDialog
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence

class ProjectionActivity : BaseActivity() {

    /**
     * MediaProjectionManager exists from Lollipop on. Any failure to get it or to launch the
     * consent screen simply closes the activity.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreated() {
        try {
            val mediaProjectionManager = application
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 111)
        }catch ( e : Exception){
             finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            111->{
                log("DATA: ${data}")
                // A projection can only be created later from both the consent Intent and
                // RESULT_OK, so both travel in the bundle under DATA and RESULT_CODE.
                if (data != null && resultCode == RESULT_OK) {
                    var intent = Intent()
                    intent.setAction("action.request_projection")
                    // setPackage keeps the broadcast inside this app.
                    intent.setPackage(packageName)
                    var bundle = Bundle()
                    bundle.putParcelable("DATA",data)
                    bundle.putInt("RESULT_CODE",resultCode)
                    intent.putExtras(bundle)
                    this.sendBroadcast(intent)
                    UtilShareFrefence.getInstance(this).putInt("USE_BACKGROUND",BackgroundDialog.BLUR)
                }
                else{
                    // SettingActivity.setBackgroundBlur sets this flag to -1 before starting this
                    // screen; a refusal puts it back to 0.
                    IService.IS_TYPE_USE_PROJECTION = 0
                    UtilShareFrefence.getInstance(this).putInt("USE_BACKGROUND",BackgroundDialog.DEFAULT)
                }
                finish()
            }
        }

    }

    override fun getLayoutID() = 0

    companion object {

        fun start(context: Context) {
            var intent = Intent(context, ProjectionActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
