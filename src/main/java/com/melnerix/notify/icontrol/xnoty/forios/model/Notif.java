package com.melnerix.notify.icontrol.xnoty.forios.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

/**
 * One row of the notification list, filled from a StatusBarNotification by parseNotif.
 * The text fields start empty, so a notification without extras still shows blank rows.
 */
public class Notif {
    /** The system key of the notification (StatusBarNotification.getKey). */
    public String id = "";
    public String pkg = "";
    public long time = 0L;
    public PendingIntent pendingIntent;
    /** Whether the user may clear it (StatusBarNotification.isClearable). */
    public boolean canable = false;
    public RemoteViews contentView;
    public RemoteViews bigContenView;
    public String iconPath = "";
    public Drawable iconDrawable;
    public int count = 0;
    public int flag = 0;
    public Bitmap bm_large;
    public int idNotif = 0;
    public String title = "";
    public String body = "";
    public String subText = "";
    public String textInfo = "";

    public boolean isCanable() {
        return canable;
    }
}
