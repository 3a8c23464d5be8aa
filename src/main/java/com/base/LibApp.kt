package com.base

import android.app.Application
import android.content.Context

/**
 * Base Application of the app: keeps the application Context so code without one (for example
 * com.base.utils.getTopActivityRunning) can reach it through LibApp.getContext().
 */
open class LibApp : Application() {
    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
