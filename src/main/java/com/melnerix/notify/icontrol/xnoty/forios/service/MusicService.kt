/*
 * Runs a service that owns a MediaUltils player and relays its state as broadcast events.
 * onServiceReady builds the player and a receiver; when getAllMusic returns true, it sends the
 * player's current track and play flag, then hands listMusic to the player at index 0. The
 * MediaUltils.Listener overrides forward creation, play, pause and stop as events.
 * IS_SERVICE_RUNNING is true from the end of onServiceReady until onDestroy.
 */
package com.melnerix.notify.icontrol.xnoty.forios.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.base.helper.log
import com.base.service.BaseService
import com.melnerix.notify.icontrol.xnoty.forios.helper.getAllMusic
import com.melnerix.notify.icontrol.xnoty.forios.model.Music
import com.melnerix.notify.icontrol.xnoty.forios.receiver.registerEvent
import com.melnerix.notify.icontrol.xnoty.forios.receiver.sendCreate
import com.melnerix.notify.icontrol.xnoty.forios.receiver.sendEvent
import com.melnerix.notify.icontrol.xnoty.forios.receiver.sendRequest
import com.pelsalin.musicring.cotter.ultils.MediaUltils

class MusicService :  BaseService(true), MediaUltils.Listener {
    lateinit var mediaUltils : MediaUltils
    lateinit var receiver: BroadcastReceiver
    companion object {
        /**
         * This lives in the companion object, so it is one process-wide flag; onServiceReady sets
         * it true as its last step and onDestroy sets it false.
         */
        var IS_SERVICE_RUNNING = false
        fun start(context: Context) {
            val intent = Intent(context,
                MusicService::class.java)
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent(context, MusicService::class.java)
            context.stopService(intent)
        }
    }
    /**
     * This is left empty; all setup happens in onServiceReady.
     */
    override fun onStart(intent: Intent?, flags: Int, startID: Int) {

    }

    var listMusic = arrayListOf<Music>()
    override fun onServiceReady() {
        log("Create view service: runnnn")
        // The service is passed as both the context and the listener, so player callbacks arrive
        // in the overrides below.
        mediaUltils = MediaUltils(this, this)
        receiver = registerEvent()

        val isLoadMusic = getAllMusic()
        if (isLoadMusic) {
            log("send request: runnn")
            // The request goes out before setData, so it reports the player's state from before
            // listMusic is given to it.
            sendRequest(mediaUltils.getCurrentPlay(), mediaUltils.isPlay())
            mediaUltils.setData(listMusic,0)
        }
        IS_SERVICE_RUNNING = true
    }





    override fun onCreateSuccess() {
        sendCreate(mediaUltils.getCurrentPlay(),mediaUltils.isPlay())
    }

    override fun onComplete() {

    }

    override fun onStart() {
        sendEvent("event.play")
    }

    override fun onPause() {
        sendEvent("event.pause")
    }

    override fun onStop() {
        sendEvent("event.stop")
    }


    override fun onDestroy() {
        IS_SERVICE_RUNNING = false
        // receiver is a lateinit that is assigned only in onServiceReady; unregistering here pairs
        // with registerEvent.
        unregisterReceiver(receiver)
        super.onDestroy()
    }
    class OnRequestPermission

}
