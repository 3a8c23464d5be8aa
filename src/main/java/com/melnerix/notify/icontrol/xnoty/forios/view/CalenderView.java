/*
 * Shows upcoming calendar events from UtilsCalender in a vertical RecyclerView, or a tappable "no
 * events" text when the list is empty. Each time the view is attached to a window, the data are
 * reloaded and the adapter is rebuilt. A header click opens the system calendar at the current
 * time; the add button and the empty-state text open a new-event editor. After each of these, and
 * from the adapter's own callback, the IControlSwipeUp listener is asked to run onSwipeTop.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.adapter.CalendarEventAdapter;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsCalender;

public class CalenderView extends FrameLayout implements View.OnClickListener {
    private TextView btnAddEvent,tvNoEvent;
    private LinearLayout layoutHeader,layoutContent;
    private RecyclerView recyclerEvent;
    private IControlSwipeUp iCalenderView;
    private View root;
    public CalenderView(@NonNull Context context) {
        super(context);
        initViews();
    }
    public CalenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CalenderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews(){
        // Inflated without a parent, so the layout's root layout_* attributes are not applied.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_calender,null);
        addView(root);
        setPadding(16,8,16,8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutHeader = findViewById(R.id.layout_header);
        btnAddEvent = findViewById(R.id.btn_add_event);
        layoutContent = findViewById(R.id.layout_event);
        btnAddEvent.setOnClickListener(this);
        layoutHeader.setOnClickListener(this);

        tvNoEvent = findViewById(R.id.tv_no_events);
        recyclerEvent = findViewById(R.id.recycle_view_event);

        UtilsCalender utilsCalender = UtilsCalender.getInstance(getContext());
        // Re-read on every attach, so events added since the last one appear.
        utilsCalender.updateData();
        // The empty-state text gets its click listener only in this branch, and it then acts like
        // the add-event button.
        if(utilsCalender.getCalendarEventList().size() == 0){
            tvNoEvent.setVisibility(VISIBLE);
            tvNoEvent.setOnClickListener(this);
            recyclerEvent.setVisibility(GONE);
        }else {
            tvNoEvent.setVisibility(GONE);
            recyclerEvent.setVisibility(VISIBLE);
        }
        // The adapter receives the same list that the size check used, and its swipe callback is
        // forwarded to this view's listener.
        CalendarEventAdapter calendarEventAdapter = new CalendarEventAdapter(utilsCalender.getCalendarEventList());
        calendarEventAdapter.setiCalendarEventAdapter(new CalendarEventAdapter.ICalendarEventAdapter() {
            @Override
            public void onSwipeTop() {
                CalenderView.this.onSwipeTop();
            }
        });
        recyclerEvent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        recyclerEvent.setAdapter(calendarEventAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_add_event:
                addEvent();
                onSwipeTop();
                break;
            case R.id.layout_header:
                openCalenderApp();
                onSwipeTop();
                break;
            case R.id.tv_no_events:
                addEvent();
                onSwipeTop();
                break;
        }
    }

    private void openCalenderApp(){
        try {
            final Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, System.currentTimeMillis());
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
            // NEW_TASK is required to start an activity from a context that may not be an
            // Activity; CLEAR_TASK also clears the target's existing task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A failure, such as no app handling the intent, is only logged, and onClick still
            // runs the swipe callback afterwards.
            getContext().startActivity(intent); } catch (Exception e){
            UtilLog.log("openCalenderApp: "+e.getMessage());
        }
    }
    private void onSwipeTop(){
        // Does nothing until setiCalenderView supplies a listener.
        if(iCalenderView != null){
            iCalenderView.onSwipeTop();
        }
    }
    /**
     * ACTION_INSERT on the events URI opens a calendar's new-event editor; any exception is
     * swallowed without logging.
     */
    private void addEvent(){
        try {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
        }catch (Exception e){

        }
    }
    public void setiCalenderView(IControlSwipeUp iCalenderView) {
        this.iCalenderView = iCalenderView;
    }
}
