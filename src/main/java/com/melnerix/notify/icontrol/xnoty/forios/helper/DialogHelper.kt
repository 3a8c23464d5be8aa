/*
 * Shows a title-less dialog with a transparent window background, filled with the given title and
 * message. Its cancel button only dismisses it. Its request button first opens PermissionActivity
 * with the given type and then dismisses the dialog.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import com.base.helper.inflate
import cn.elratix.android.lib.scale.ScaleFrameLayout
import com.melnerix.notify.icontrol.xnoty.forios.R
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewRegular
import com.melnerix.notify.icontrol.xnoty.forios.customview.TextViewSemibold
import com.melnerix.notify.icontrol.xnoty.forios.ui.activity.PermissionActivity

fun showConfirmRequestPermission(
    ctx: Context,
    title: String,
    mess: String,
    type: Int
) {
    val dialog = Dialog(ctx)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // The transparent drawable replaces the default dialog frame, so only the inflated layout's
    // own background is visible.
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val view = ctx.inflate(R.layout.dialog_request_permissionn)
    dialog.setContentView(view)
    view.findViewById<TextViewSemibold>(R.id.tv_title).text = title
    view.findViewById<TextViewRegular>(R.id.tv_mess).text = mess
    view.findViewById<ScaleFrameLayout>(R.id.fr_cancel).setOnClickListener {
        dialog.dismiss()
    }
    view.findViewById<ScaleFrameLayout>(R.id.fr_request_now).setOnClickListener {
        // The type argument is passed through unchanged, so the caller chooses which permission
        // PermissionActivity asks for.
        PermissionActivity.start(ctx, type)
        dialog.dismiss()
    }
    dialog.show()
}
