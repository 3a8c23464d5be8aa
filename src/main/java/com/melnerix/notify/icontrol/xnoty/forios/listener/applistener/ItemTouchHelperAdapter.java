/*
 * Callbacks receiving positions to move one list item or dismiss one.
 */
package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPos, int toPos);

    void onItemDismiss(int pos);

}
