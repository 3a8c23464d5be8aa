/*
 * Describes one widget by its title, deriving an asset icon path from it and building a matching
 * view on request. getView switches on the exact uppercase title, creates a new view of the
 * matching class, hands it the swipe-up callback and caches it in the view field.
 */
package com.melnerix.notify.icontrol.xnoty.forios.model;

import android.content.Context;
import android.view.View;

import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.view.CaculatorView;
import com.melnerix.notify.icontrol.xnoty.forios.view.CalenderView;
import com.melnerix.notify.icontrol.xnoty.forios.view.ClockView;
import com.melnerix.notify.icontrol.xnoty.forios.view.NoteView;
import com.melnerix.notify.icontrol.xnoty.forios.view.SearchView;
import com.melnerix.notify.icontrol.xnoty.forios.view.WeatherView;

public class Widget {

    protected String title;
    /**
     * No code in this class sets it, so it stays false unless changed through protected access.
     */
    protected boolean add;

    private String icon;
    private View view;

    public Widget(String title) {
        this.title = title;
    }

    /**
     * Builds the path once and caches it: the widget asset folder plus the title and .png, so
     * CLOCK maps to CLOCK.png there.
     */
    public String getIcon() {
        if (icon != null) {
            return icon;
        } else {
            icon = "file:///android_asset/widget/" + title + ".png";
            return icon;
        }
    }

    /**
     * Each call builds a fresh view. A title matching no case leaves the field unchanged, so the
     * last built view, or null on a first call, is returned.
     */
    public View getView(IControlSwipeUp widgetView, Context context) {
        switch (title) {
            case "SEARCH":
                view = new SearchView(context);
                ((SearchView) view).setiSearchView(widgetView);
                break;
            case "CLOCK":
                view = new ClockView(context);
                ((ClockView) view).setiClockView(widgetView);
                break;
            case "CALENDAR":
                view = new CalenderView(context);
                ((CalenderView) view).setiCalenderView(widgetView);
                break;
            case "NOTE":
                view = new NoteView(context);
                ((NoteView) view).setiNoteView(widgetView);
                break;
            case "CACULATOR":
                view = new CaculatorView(context);
                ((CaculatorView) view).setiCaculatorView(widgetView);
                break;
            case "WEATHER":
                view = new WeatherView(context);
                ((WeatherView) view).setiWeatherView(widgetView);
                break;

        }
        return view;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAdd() {
        return add;
    }

}
