/*
 * Keeps the user's chosen widgets as a colon-separated string in shared preferences under
 * Const.WIDGET_LIST, and turns that string into Widget lists. getInstance creates the single
 * instance, which loads two lists: the chosen widgets, and the candidates not yet chosen.
 * addWidget, removeWidget and changeWidgetList rewrite the stored string and clear the save flag,
 * but they do not refresh the cached lists, so loadData must run again before getWidgets or
 * getWidgetSelects show the change. When nothing is stored, every read falls back to
 * "SEARCH:CLOCK:NOTE:CACULATOR".
 */
package com.melnerix.notify.icontrol.xnoty.forios.utils;

import android.content.Context;

import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtils {
    private static  WidgetUtils widgetUtils;
    private Context context;
    private UtilShareFrefence utilShareFrefence;
    /**
     * Every write to the stored list clears this; only setSave sets it again.
     */
    private  boolean save = false;
    private List<Widget> widgets = new ArrayList<>();
    private List<Widget> widgetSelects = new ArrayList<>();
    public void setSave(boolean save) {
        this.save = save;
    }
    public boolean isSave() {
        return save;
    }

    private WidgetUtils(Context context) {
        this.context = context;
        utilShareFrefence = UtilShareFrefence.getInstance(context);
        loadData();
    }
    /**
     * The first caller's context is kept for the life of the instance, and later contexts are
     * ignored.
     */
    public static WidgetUtils getInstance(Context context){
        if(widgetUtils == null){
            widgetUtils = new WidgetUtils(context);
        }
        return widgetUtils;
    }
    public void loadData(){
        widgets = getListWidget();
        widgetSelects = getSelectWidget();
    }
    public List<Widget> getWidgets() {
        return widgets;
    }

    public List<Widget> getWidgetSelects() {
        return widgetSelects;
    }

    private List<Widget> getSelectWidget(){
        List<Widget> widgetList = new ArrayList<>();
        String listWidget = utilShareFrefence.getString(Const.WIDGET_LIST,"SEARCH:CLOCK:NOTE:CACULATOR");
        // Collapses an empty slot so that split yields no empty title; for example "SEARCH::NOTE"
        // becomes "SEARCH:NOTE".
        if(listWidget.contains("::")){
            listWidget = listWidget.replace("::",":");
        }
        // Splitting "" would give one empty entry, so an empty stored string yields an empty list
        // instead.
        if(!listWidget.equals("")){
            UtilLog.log("getSelectWidget: "+listWidget);
            for (String data: listWidget.split(":")){
                widgetList.add(new Widget(data));
            }
        }
        return widgetList;
    }
    /**
     * Collects, in a fixed order, each of the six candidates that is absent from the stored
     * string; with the default string it returns WEATHER and CALENDAR.
     */
    private List<Widget> getListWidget(){
        List<Widget> widgetList = new ArrayList<>();
        if(!checkWidgetExits("SEARCH")){
            widgetList.add(new Widget("SEARCH"));
        }
        if(!checkWidgetExits("CLOCK")){
            widgetList.add(new Widget("CLOCK"));
        }
        if(!checkWidgetExits("WEATHER")){
            widgetList.add(new Widget("WEATHER"));
        }
        if(!checkWidgetExits("CALENDAR")){
            widgetList.add(new Widget("CALENDAR"));
        }
        if(!checkWidgetExits("NOTE")){
            widgetList.add(new Widget("NOTE"));
        }
        if(!checkWidgetExits("CACULATOR")){
            widgetList.add(new Widget("CACULATOR"));
        }
        return widgetList;
    }

    /**
     * Tests by substring on the raw stored string, not by whole entries.
     */
    private boolean checkWidgetExits(String s){
        String listWidget = utilShareFrefence.getString(Const.WIDGET_LIST,"SEARCH:CLOCK:NOTE:CACULATOR");
        return listWidget.contains(s);
    }

    public void addWidget(Widget widget){
       if(!checkWidgetExits(widget.getTitle())){
           String listWidget = utilShareFrefence.getString(Const.WIDGET_LIST,"SEARCH:CLOCK:NOTE:CACULATOR");
           // An empty stored list takes the title alone, so no leading colon is written.
           if (listWidget.equals("")){
               listWidget = widget.getTitle();
           }else {
               listWidget+=  ":"+widget.getTitle();
           }
           utilShareFrefence.putString(Const.WIDGET_LIST,listWidget);
           save = false;
       }
    }
    /**
     * Cuts the title together with a neighbouring colon: from "SEARCH:CLOCK:NOTE", removing CLOCK
     * gives "SEARCH:NOTE" and removing NOTE gives "SEARCH:CLOCK", while a lone "NOTE" becomes "".
     * The string is written back even when the title was not found.
     */
    public void removeWidget(Widget widget){
        String listWidget = utilShareFrefence.getString(Const.WIDGET_LIST,"SEARCH:CLOCK:NOTE:CACULATOR");
        if(checkWidgetExits(widget.getTitle())){
            if(listWidget.contains(widget.getTitle()+":")){
                listWidget = listWidget.replace(widget.getTitle()+":","");
            }
            if(listWidget.contains(":"+widget.getTitle())){
                listWidget = listWidget.replace(":"+widget.getTitle(),"");
            }
            if(listWidget.equals(widget.getTitle())){
                listWidget = "";
            }
        }
        utilShareFrefence.putString(Const.WIDGET_LIST,listWidget);
        save = false;
    }
    /**
     * Stores the titles joined by colons in list order, so [SEARCH, NOTE] becomes "SEARCH:NOTE";
     * an empty list stores "".
     */
    public void changeWidgetList(List<Widget> list){
        if(list.size() == 0){
            utilShareFrefence.putString(Const.WIDGET_LIST,"");
            save = false;
        }else {
                StringBuffer stringBuffer = new StringBuffer(list.get(0).getTitle());
                for (int i=1;i<list.size();i++){
                    stringBuffer.append(":"+list.get(i).getTitle());
                }
            utilShareFrefence.putString(Const.WIDGET_LIST,stringBuffer.toString());
                save = false;
        }

    }

}
