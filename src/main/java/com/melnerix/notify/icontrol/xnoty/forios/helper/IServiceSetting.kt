/*
 * Toggles parts of IService's status bar overlay: the whole overlay through
 * enableTransparentLayout, the notification area by visibility plus a window layout update, and
 * the control area by visibility alone.
 */
package com.melnerix.notify.icontrol.xnoty.forios.helper

import com.base.helper.gone
import com.base.helper.log
import com.base.helper.visible
import com.melnerix.notify.icontrol.xnoty.forios.service.INotificationService
import com.melnerix.notify.icontrol.xnoty.forios.service.IService

fun IService.setEnable(b: Boolean) {
    log("enable all: ${statusbar_view} --> $b")
    enableTransparentLayout(b)
}

fun IService.setNotifEnable(b: Boolean) {
    log("isNotif: $b --> ${statusbar_view?.root_notif}")
    if (b) {
        statusbar_view?.root_notif?.visible()
        // Rebuilding the layout params after the visibility change lets the window manager resize
        // the overlay to match.
        getManager().updateViewLayout(statusbar_view, buildParamsStatusbar())
    } else {
        statusbar_view?.root_notif?.gone()
        getManager().updateViewLayout(statusbar_view, buildParamsStatusbar(false))
        // Turning notifications off also stops INotificationService.
        INotificationService.stop(this)
    }
}

fun IService.setControlEnable(b: Boolean) {
    if (b) {
        statusbar_view?.root_control?.visible()
    } else {
        statusbar_view?.root_control?.gone()
    }
}
