/*
 * Wraps a string key and vararg payload in one event object and posts it, plain or sticky, on the
 * default EventBus instance.
 */
package com.base.message

import org.greenrobot.eventbus.EventBus

class DefaultMessage<T> constructor(key:String, vararg data:T) {
    var key = key
    var datas = data

    companion object {

        fun <T> post(key:String, vararg data:T){
            EventBus.getDefault().post(DefaultMessage(key, *data))
        }

        fun <T> postSticky(key:String, vararg data:T){
            EventBus.getDefault().postSticky(DefaultMessage(key, *data))
        }

    }

}
