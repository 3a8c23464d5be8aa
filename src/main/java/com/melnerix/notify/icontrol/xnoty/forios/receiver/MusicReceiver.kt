/*
 * Turns the xNoty broadcast actions into calls on the service's media helper: play toggles between
 * pause and start, while seek, next and previous pass straight through. The two request actions
 * answer through sendPosition and sendRequest. The static MediaUltils.player tells whether a
 * player exists; without one, play builds it at the helper's index and starts it.
 */
package com.melnerix.notify.icontrol.xnoty.forios.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.service.MusicService
import com.pelsalin.musicring.cotter.ultils.MediaUltils

internal class MusicReceiver(var service: MusicService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when(intent?.action){
            "action.request_permission_xNoty" ->{
                log("Run request permission")
                // onServiceReady registers a new receiver: drop this one so each action is handled once
                context.unregisterReceiver(this)
                service.onServiceReady()
            }
            "action.play_xNoty" ->{
                log("action play: " + MediaUltils.player)
                if(MediaUltils.player != null ){
                    // With no helper the elvis gives true, so the pause branch runs and does
                    // nothing.
                    if(service.mediaUltils?.isPlay()?:true){
                        service.mediaUltils?.onPause()
                    }else{
                        service.mediaUltils?.onStart()
                    }
                }else{
                    // Index 0 is used when the helper or its index is absent.
                    service.mediaUltils?.createPlay(index = service.mediaUltils?.index?:0)
                    service.mediaUltils?.onStart()
                }
            }

            "action.seek_xNoty" ->{
                // The !! holds because a matched action means intent is non-null; a missing
                // POSITION seeks to 0.
                service.mediaUltils?.seekTo(intent!!.getIntExtra("POSITION", 0))
            }
            "action.request.position_xNoty" ->{
                sendPosition(service.mediaUltils?.getCurrentPosition()?:0)
            }
            "action.next_xNoty" ->{
                service.mediaUltils?.onNext()
            }

            "action.prev_xNoty" ->{
                service.mediaUltils?.onPrev()
            }

            "action.request_xNoty" ->{
                // With no player the reply is no track and not playing.
                if(MediaUltils.player!=null){
                    sendRequest(data = service.mediaUltils?.getCurrentPlay(), isPlay = service?.mediaUltils?.isPlay()?:false)
                }else{
                    sendRequest(data = null , isPlay = false)
                }
            }
        }
    }
}
