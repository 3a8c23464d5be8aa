/*
 * Shows the time and date text from layout_clock. A tap anywhere on the view opens the device's
 * alarm list and then notifies the IControlSwipeUp listener, if one is set. The click listener and
 * the selected state of both texts are applied on each attach.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;

public class ClockView extends FrameLayout {

    private TextView tvTime,tvDate;
    private View root;
    private IControlSwipeUp iClockView;

    public ClockView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ClockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_clock, null);
        addView(root);
        setPadding(16, 8, 16, 8);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                // NEW_TASK lets the activity start from a context that may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                onSwipeTop();
            }
        });
        tvTime = findViewById(R.id.tv_time);
        tvDate = findViewById(R.id.tv_date);
        // A TextView must be selected before marquee scrolling can run, so long text can scroll if
        // the layout enables it.
        tvTime.setSelected(true);
        tvDate.setSelected(true);
    }

    private void onSwipeTop() {
        // With no listener set through setiClockView, a tap only opens the alarms screen.
        if (iClockView != null){
            iClockView.onSwipeTop();
        }
    }

    public void setiClockView(IControlSwipeUp iClockView) {
        this.iClockView = iClockView;
    }
}
