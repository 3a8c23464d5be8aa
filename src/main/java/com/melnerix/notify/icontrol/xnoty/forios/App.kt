/*
 * Keeps the running application in a static field and sets up ScaleConfig from the orientation at
 * start-up, using 1080 by 1920 in portrait and the swapped 1920 by 1080 in landscape. Later
 * configuration changes only pass the new portrait flag to the existing ScaleConfig instance.
 */
package com.melnerix.notify.icontrol.xnoty.forios

import android.content.res.Configuration
import cn.elratix.android.lib.scale.config.ScaleConfig
import com.base.LibApp

class App : LibApp() {
    companion object {
        /**
         * Assigned in onCreate, so reading it before the application is created throws.
         */
        lateinit var intance: App
    }

    override fun onCreate() {
        super.onCreate()
        intance = this
        changeOrientalConfig(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ScaleConfig.getInstance().onConfigurationChanged(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    fun changeOrientalConfig(isPotraid: Boolean) {
        if (isPotraid) {
            ScaleConfig.create(this, 1080, 1920, 2.7f, 2.7f, 0)
            ScaleConfig.getInstance().isDebug = true
        } else {
            ScaleConfig.create(this, 1920, 1080, 2.7f, 2.7f, 0)
            ScaleConfig.getInstance().isDebug = true
        }
    }

}
