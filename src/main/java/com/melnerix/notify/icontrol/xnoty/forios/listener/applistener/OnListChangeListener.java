/*
 * Callback receiving a complete ArrayList of Apps when a list change is reported.
 */
package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

import com.melnerix.notify.icontrol.xnoty.forios.model.Apps;

import java.util.ArrayList;

public interface OnListChangeListener {
    void onNoteListChanged(ArrayList<Apps> notes);
}
