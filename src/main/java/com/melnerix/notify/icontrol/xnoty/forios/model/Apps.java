/*
 * Serializable app entry with public, mutable title, icon, package and isCheck fields.
 */
package com.melnerix.notify.icontrol.xnoty.forios.model;

import java.io.Serializable;

public class Apps implements Serializable {
    public String title;
    public String icon;
    public String pkg;
    public boolean isCheck = false;

    /**
     * Takes icon before title.
     */
    public Apps(String icon, String title, String pkg) {
        this.icon = icon;
        this.title = title;
        this.pkg = pkg;
    }

}
