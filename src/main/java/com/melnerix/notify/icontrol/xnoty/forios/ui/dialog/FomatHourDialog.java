/*
 * Offers a choice between 12-hour and 24-hour clock display, labelling each option with the
 * current time in that format and highlighting the format that ClockUtilsKt.getHourFormat returns.
 * The pick goes to an IControlSetting callback supplied to showDialog. That method must be used
 * rather than plain show so that the callback and the labels get set.
 */
package com.melnerix.notify.icontrol.xnoty.forios.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSetting;
import com.melnerix.notify.icontrol.xnoty.forios.utils.ClockUtilsKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FomatHourDialog extends Dialog implements View.OnClickListener {

    private LinearLayout btn12h, btn24h;
    private ImageView check12, check24;
    private IControlSetting iControlSetting;
    private TextView tv12Hour, tv24Hour;

    public FomatHourDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fomart_hour);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        btn12h = findViewById(R.id.btn_fomat_12h);
        btn24h = findViewById(R.id.btn_fomat_24h);
        check12 = findViewById(R.id.btn_check_12);
        check24 = findViewById(R.id.btn_check_24);
        tv12Hour = findViewById(R.id.tv_12hour);
        tv24Hour = findViewById(R.id.tv_24hour);
        btn12h.setOnClickListener(this);
        btn24h.setOnClickListener(this);
    }

    public void showDialog(IControlSetting iControlSetting) {
        super.show();
        this.iControlSetting = iControlSetting;
        // "hh" is the 12-hour field with no AM/PM marker, so at 15:05 the labels read "12
        // hour-03:05" and "24 hour-15:05". Both formatters use the default locale.
        DateFormat df12 = new SimpleDateFormat("hh:mm");
        DateFormat df24 = new SimpleDateFormat("HH:mm");
        Date today = Calendar.getInstance().getTime();
        tv12Hour.setText("12 hour-" + df12.format(today));
        tv24Hour.setText("24 hour-" + df24.format(today));
        int colorBg = ContextCompat.getColor(getContext(), R.color.colorBackground);
        // Any value other than FOMAT_12 counts as 24-hour, so the 24-hour row is the one
        // highlighted in that case.
        if (ClockUtilsKt.getHourFormat() == ClockUtilsKt.FOMAT_12) {
            check12.setVisibility(View.VISIBLE);
            check24.setVisibility(View.INVISIBLE);
            btn12h.setBackgroundColor(colorBg);
            btn24h.setBackgroundColor(Color.WHITE);
        } else {
            check12.setVisibility(View.INVISIBLE);
            check24.setVisibility(View.VISIBLE);
            btn24h.setBackgroundColor(colorBg);
            btn12h.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a callback, clicks do nothing and the dialog stays open.
        if (iControlSetting == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_fomat_12h:
                iControlSetting.setFomat12h();
                // The dialog closes only after the callback has run, and only for the two format
                // rows.
                cancel();
                break;
            case R.id.btn_fomat_24h:
                iControlSetting.setFomat24h();
                cancel();
                break;
        }
    }
}
