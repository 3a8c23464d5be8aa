/*
 * Click callback passing both the clicked view and its list position.
 */
package com.melnerix.notify.icontrol.xnoty.forios.listener.applistener;

import android.view.View;

public interface MainListener {
    void onClick(View v, int pos);
}
