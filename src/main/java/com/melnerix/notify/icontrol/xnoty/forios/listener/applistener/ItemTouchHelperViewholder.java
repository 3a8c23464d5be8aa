/*
 * Paired no-argument callbacks for a view holder's selected and cleared states.
 */
package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

public interface ItemTouchHelperViewholder {
    void onItemSelected();

    void onItemClear();
}
