/*
 * Registers a receiver on a MusicService for a fixed set of action strings, and offers helpers
 * that hand DefaultMessage events to post, carrying a Music item, a play flag or a position under
 * the event keys declared at the end.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.content.BroadcastReceiver
import android.content.IntentFilter

import com.base.helper.log
import com.base.helper.post
import com.base.message.DefaultMessage
import com.melnerix.notify.icontrol.xnoty.forios.model.Music
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService

fun MusicService.registerEvent(): BroadcastReceiver = with(IntentFilter()){
    addAction("action.request_permission_xNoty")
    addAction("action.play_xNoty")
    addAction("action.next_xNoty")
    addAction("action.prev_xNoty")
    addAction("action.request.position_xNoty")
    addAction("action.request_xNoty")
    addAction("action.seek_xNoty")
    // Inside with, plain this is the IntentFilter, so the labelled this is needed to pass the
    // service to MusicReceiver.
    MusicReceiver(this@registerEvent).also {
        // The returned receiver is the registered instance, the one to unregister later.
        registerReceiver(it, this)
    }
}

fun sendPosition(position : Int){
    post(DefaultMessage(event_position, *arrayOf(position)))
}
fun sendEvent(action : String , data: Music? = null){
    log("send event: $action")
    // A null data still sends one null element in the payload.
    post(DefaultMessage(action, *arrayOf(data)))
}

/**
 * Payload order is data, then isPlay; isPlay defaults to true here but must be given to
 * sendRequest.
 */
fun sendCreate(data: Music? = null, isPlay : Boolean = true){
    post(DefaultMessage(event_create, *arrayOf(data, isPlay)))
}

fun sendRequest(data: Music? = null, isPlay : Boolean){
    post(DefaultMessage(event_request, *arrayOf(data, isPlay)))
}

const val event_position = "event.position"
const val event_volum_change = "event.volum.change"
const val event_create = "event.create"
const val event_request = "event.request"
const val event_play = "event.play"
const val event_stop = "event.stop"
const val event_pause = "event.pause"
