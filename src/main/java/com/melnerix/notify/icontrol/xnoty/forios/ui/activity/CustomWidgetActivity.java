/*
 * Lets the user choose widgets from a catalogue list and then reorder or remove them in a second
 * list of selected widgets. Both lists come from the WidgetUtils singleton: getWidgets feeds
 * widgetList through AdapterWidtgetIcon, and getWidgetSelects feeds widgetSelected through
 * AdapterWidget. Each user action first changes WidgetUtils (addWidget, removeWidget or
 * changeWidgetList). Most then call loadData and hand the adapters freshly read lists, so the
 * screen follows WidgetUtils rather than keeping its own copy. Dragging in the selected list runs
 * through an ItemTouchHelper bound to AdapterWidget.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.AdapterWidget;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.AdapterWidtgetIcon;
import com.melnerix.notify.icontrol.xnoty.forios.listener.applistener.SimpleItemTouchHelperCallback;
import com.melnerix.notify.icontrol.xnoty.forios.model.Widget;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsPermission;
import com.melnerix.notify.icontrol.xnoty.forios.utils.WidgetUtils;

import java.util.List;

public class CustomWidgetActivity extends AppCompatActivity {

    /**
     * NEW_TASK lets a non-activity Context launch this screen, and CLEAR_TASK (which only works
     * together with NEW_TASK) empties the existing task, so this activity becomes its root.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CustomWidgetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * widgetSelected holds the chosen, reorderable widgets; widgetList holds the catalogue that
     * new widgets are picked from.
     */
    private RecyclerView widgetSelected, widgetList;
    private AdapterWidtgetIcon adapterWidtgetIcon;
    private AdapterWidget adapterWidget;
    /**
     * Both are kept as fields because the adapter listener's onStartDrag calls
     * itemTouchHelper.startDrag long after loadData returns.
     */
    private SimpleItemTouchHelperCallback callback;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget);
        widgetSelected = findViewById(R.id.recycle_view_selected);
        widgetList = findViewById(R.id.recycle_view_list);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after both RecyclerViews are looked up, since loadData sets adapters and layout
        // managers on them.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData() {
        WidgetUtils widgetUtils = WidgetUtils.getInstance(this);
        adapterWidtgetIcon = new AdapterWidtgetIcon(widgetUtils.getWidgets());
        adapterWidget = new AdapterWidget(widgetUtils.getWidgetSelects());
        widgetList.setAdapter(adapterWidtgetIcon);
        widgetList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapterWidtgetIcon.setiAdapterWidtgetIcon(new AdapterWidtgetIcon.IAdapterWidtgetIcon() {
            @Override
            public void selectedWidget(Widget widget) {
                // The WEATHER and CALENDAR widgets need a permission first. When it is missing,
                // the tap only issues the request and adds nothing, so the widget has to be tapped
                // again once the permission is granted.
                if (widget.getTitle().equals("WEATHER")&&
                        !UtilsPermission.checkGPS(getBaseContext())){
                    UtilsPermission.requestGPS(CustomWidgetActivity.this);
                }else if (widget.getTitle().equals("CALENDAR")
                        &&!UtilsPermission.checkReadCalendar(getBaseContext())){
                    UtilsPermission.requestReadCalendar(CustomWidgetActivity.this);
                }else {
                    // After the add, WidgetUtils is reloaded and both adapters get new lists, so
                    // neither list shows stale contents.
                    widgetUtils.addWidget(widget);
                    widgetUtils.loadData();
                    adapterWidtgetIcon.setWidgetList(widgetUtils.getWidgets());
                    adapterWidget.setWidgets(widgetUtils.getWidgetSelects());
                }
            }
        });
        widgetSelected.setAdapter(adapterWidget);
        widgetSelected.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The callback wraps adapterWidget, so drag and swipe gestures on widgetSelected are
        // reported to that adapter.
        callback = new SimpleItemTouchHelperCallback(adapterWidget);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(widgetSelected);
        adapterWidget.setiAdapterWidget(new AdapterWidget.IAdapterWidget() {
            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onNoteListChanged(List<Widget> widgets) {
                widgetUtils.changeWidgetList(widgets);
                widgetUtils.loadData();
                adapterWidtgetIcon.setWidgetList(widgetUtils.getWidgets());
            }

            @Override
            public void onClick(Widget widget) {
                // A tap on a selected widget removes it just as onDelete does, then both lists are
                // refreshed from the reloaded WidgetUtils.
                widgetUtils.removeWidget(widget);
                widgetUtils.loadData();
                adapterWidget.setWidgets(widgetUtils.getWidgetSelects());
                adapterWidtgetIcon.setWidgetList(widgetUtils.getWidgets());
            }

            @Override
            public void onDelete(Widget widget) {
                widgetUtils.removeWidget(widget);
                widgetUtils.loadData();
                adapterWidget.setWidgets(widgetUtils.getWidgetSelects());
                adapterWidtgetIcon.setWidgetList(widgetUtils.getWidgets());
            }

            @Override
            public void onStartSwipe(AdapterWidget.ItemViewholder holder) {

            }

            @Override
            public void onStartDrag(AdapterWidget.ItemViewholder holder) {
                // Drags start only when the adapter asks for one through this callback.
                itemTouchHelper.startDrag(holder);
            }

            @Override
            public void onNoteListChangedMove(List<Widget> widgets) {
                widgetUtils.changeWidgetList(widgets);
            }
        });
    }
}
