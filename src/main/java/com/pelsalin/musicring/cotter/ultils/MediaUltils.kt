/*
 * Plays a list of Music tracks through one MediaPlayer held in the companion object, so every
 * instance shares and replaces the same player. setData copies the list and index. createPlay then
 * stops and releases the current player and builds a new one from the track's data URI, and
 * onStart starts it. onNext, onPrev and onCompletion move the index with wrap-around and repeat
 * that create-then-start path, and each state change is reported to the Listener.
 */
package com.pelsalin.musicring.cotter.ultils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.base.helper.log
import com.melnerix.notify.icontrol.xnoty.forios.model.Music
import java.util.Random

class MediaUltils(var context : Context, var listener : Listener) : MediaPlayer.OnCompletionListener {

  interface Listener{
    fun onStart()
    fun onPause()
    fun onStop()
    fun onCreateSuccess()
    fun onComplete()
  }
  companion object{
    // Shared by all instances so only one track plays at a time
    var player : MediaPlayer? = null
    const val action_next = "action.next_xNoty"
    const val action_play = "action.play_xNoty"
    const val action_prev = "action.prev_xNoty"
    const val action_seek = "action.seek_xNoty"
    const val action_request = "action.request_xNoty"
    const val action_request_position = "action.request.position_xNoty"
    const val action_request_permission = "action.request_permission_xNoty"


  }


  var arrList = ArrayList<Music>()
  var index = 0
  var isRunningThread = false

  fun setData(data : ArrayList<Music>, index : Int){
    log("setdata mediahelper: ${data.size} --- $index" )
    arrList.clear()
    arrList.addAll(data)
    this.index = index
    log("setdata onset: ${arrList.size} --- $index" )
    createPlay(index)
    onStart()
  }

  fun onStart(){
    player?.run {
      start()
      listener.onStart()
    }
  }

  fun onPause(){
    isRunningThread = false
    player?.run {
      pause()
      listener.onPause()
    }
  }

  fun onStop(){
    isRunningThread = false
    player?.run {
      stop()
      listener.onStop()
    }
  }

  fun onRelease(){
    isRunningThread = false
    player?.run {
      release()
    }
    // This clears the shared player, so every instance sees no player until createPlay runs again.
    player = null
  }

  fun seekTo(position : Int){
    player?.run {
      seekTo(position)
    }
  }

  /**
   * isPlaying can throw IllegalStateException when the player is in a bad state, so any exception
   * reads as not playing.
   */
  fun isPlay() = try { player?.run { isPlaying } ?: false } catch (e : Exception) {false}

  fun createPlay(index: Int){
    try{
      onStop()
      onRelease()
    }catch (e : Exception){
      log("err release music on create $e")
    }

    // This throws if arrList is empty or index is out of range. MediaPlayer.create returns null
    // when the track can't be prepared, which turns later player calls into no-ops.
    val uri = Uri.parse(arrList[index].data)
    player = MediaPlayer.create(context, uri)
    player?.setOnCompletionListener(this)
    listener.onCreateSuccess()
  }

  fun changeSong(isNext : Boolean){
    if(isNext) index++
    else index--
  }

  fun onNext(){
    changeSong(true)
    // Wraps past the end: with 3 tracks, index 2 becomes 3, then 0.
    if(index >= arrList.size) index = 0
    log("index cretae $index")
    createPlay(index)
    onStart()
  }

  fun onPrev(){
    changeSong(false)
    // Wraps before the start: with 3 tracks, index 0 becomes -1, then 2.
    if(index < 0) index = arrList.size-1
    createPlay(index)
    onStart()
  }
  fun getDuration() : Long{
    return player?.duration?.toLong() ?: 0L
  }
  fun getCurrentPosition() : Int{
    // While paused the player keeps the position where playback stopped.
    return if(player != null) player!!.currentPosition
    else 0
  }
  fun getCurrentPlay() : Music?{
    return if(index < arrList.size) arrList[index]
    else null
  }

  override fun onCompletion(pl: MediaPlayer?) {
    //change next
    changeSong(true)
    if(index >= arrList.size) index = 0
    createPlay(index)
    onStart()
    listener.onComplete()
  }

  fun createShuffle() {
    // nextInt throws on an empty list and may pick the current track again.
    index = Random().nextInt(arrList.size)
    createPlay(index)
    onStart()
  }
}
