package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

import android.view.View;

import com.melnerix.notify.icontrol.xnoty.forios.model.Apps;

/**
 * Row tap that carries the tapped view, its item and its list position.
 */
public interface OnClick {
    void onClick(View v, Apps item, int position);
}
