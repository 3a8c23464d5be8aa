/*
 * Abstract Android service base: onCreate calls onServiceReady, each start command runs onStart
 * and returns START_STICKY or START_NOT_STICKY per keepService, and binding yields a binder whose
 * getService casts to the subclass the caller names.
 */
package com.base.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

abstract class BaseService(var keepService: Boolean):Service() {

    abstract fun onServiceReady()
    abstract fun onStart(intent:Intent?, flags:Int, startID:Int)

    override fun onCreate() {
        super.onCreate()
       onServiceReady()
    }

    inner class IBind:Binder(){
        fun <T:BaseService>getService():T = this@BaseService as T
    }

    override fun onStartCommand(intent:Intent?, flags:Int, startId:Int): Int {
        onStart(intent, flags, startId)
        return if(keepService) START_STICKY else START_NOT_STICKY
    }

    override fun onBind(intent:Intent?): IBinder? {
        return IBind()
    }


}
