/*
 * Single swipe-up callback; Widget passes it to each view it builds.
 */
package com.melnerix.notify.icontrol.xnoty.forios.interf;

public interface IControlSwipeUp {
    void onSwipeTop();
}
