/*
 * Callbacks taking a RecyclerView view holder to start a drag, start a swipe or delete, plus
 * onDimiss taking any object.
 */
package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onStartSwipe(RecyclerView.ViewHolder viewHolder);

    void onDimiss(Object obj);

    void onDelete(RecyclerView.ViewHolder viewHolder);
}
