/*
 * Six void callbacks: two clock formats, three background sources, and a network name.
 */
package com.melnerix.notify.icontrol.xnoty.forios.interf;

public interface IControlSetting {
    void setFomat24h();

    void setFomat12h();

    void setBackgroundDefault();

    void setBackgroundBlur();

    void setBackgroundGallery();

    void setNetName(String netName);
}
