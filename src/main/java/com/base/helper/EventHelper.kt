/*
 * Wraps the default EventBus so callers can register, unregister and post without touching it;
 * registerEvent skips targets that are already registered, which EventBus would reject.
 */
package com.base.helper

import org.greenrobot.eventbus.EventBus

fun unregisterEvent(target: Any) = EventBus.getDefault().unregister(target)
fun registerEvent(target: Any) = if (!EventBus.getDefault().isRegistered(target)) EventBus.getDefault().register(target) else Unit
fun post(event: Any, isSticky: Boolean = false) {
    if (isSticky)
        EventBus.getDefault().postSticky(event)
    else
        EventBus.getDefault().post(event)
}
