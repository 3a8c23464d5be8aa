/*
 * Enqueues an asynchronous GET on a new OkHttpClient, reporting to the given Callback.
 */
package com.base.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

var call:Call? = null

fun onRequestHttp(url:String, onListener:Callback, isFinishPrevCall:Boolean = false){
    val client = OkHttpClient()
    val request = Request.Builder().get().url(url).build()

    if(isFinishPrevCall){
        // Cancel the previous request
        if(call != null && call?.isCanceled == false) call?.cancel()
        // New request
        call = client.newCall(request)
        call?.enqueue(onListener)
    }else {
        // Shadows the top-level call, so a later isFinishPrevCall request cannot cancel this one.
        val call = client.newCall(request)
        call.enqueue(onListener)
    }

}
