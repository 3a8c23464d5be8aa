/*
 * Presents an in-panel calculator. Digit and operator buttons append their own label to an input
 * line, and a text watcher recomputes the result line through CalculatorUtilsKt.makeResult on
 * every change. The constructor sets up the layout and all button listeners. onAttachedToWindow
 * wires the header and scans installed packages for a calculator. A header click opens a
 * calculator app through ControlUtilsKt.openCalculator and then notifies the IControlSwipeUp
 * listener, if one is set.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.helper.ResourceHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.interf.IControlSwipeUp;
import com.melnerix.notify.icontrol.xnoty.forios.utils.CalculatorUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.ControlUtilsKt;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

public class CaculatorView extends FrameLayout implements View.OnClickListener {
    private LinearLayout layoutHeader, layoutContent;
    private IControlSwipeUp iCaculatorView;
    private TextView tv_input, tv_result;
    private String pkCaculator;
    private View root;

    public CaculatorView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CaculatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CaculatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so layout_* attributes on the layout's root element are not
        // applied, and addView gives it default FrameLayout params.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_caculator, null);
        addView(root);
        // setPadding takes pixels.
        setPadding(16, 8, 16, 8);
        setListener();
    }

    private void setListener() {
        tv_input = root.findViewById(R.id.tv_input);
        tv_result = root.findViewById(R.id.tv_result);
        // The eleven buttons tv_0 to tv_10 are found by resource name, so the layout must define
        // each one; if one is missing, findViewById returns null here.
        for (int i = 0; i < 11; i++) {
            root.findViewById(ResourceHelperKt.getResourceId(getContext(), "tv_" + i, "id")).setOnClickListener(OnBtnClickListener);
        }
        root.findViewById(R.id.tv_sum).setOnClickListener(OnBtnClickListener);
        root.findViewById(R.id.tv_sub).setOnClickListener(OnBtnClickListener);
        root.findViewById(R.id.tv_multi).setOnClickListener(OnBtnClickListener);
        root.findViewById(R.id.tv_split).setOnClickListener(OnBtnClickListener);
        // A short press removes one character; the long press below clears everything.
        root.findViewById(R.id.tv_del).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                delText(false);
            }
        });
        root.findViewById(R.id.tv_del).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                delText(true);
                // Returning true consumes the long press, so the short-click handler does not also
                // run.
                return true;
            }
        });
        tv_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty input clears the result instead of asking makeResult to evaluate an empty
                // expression.
                if (charSequence.length() == 0) {
                    tv_result.setText("");
                } else {
                    tv_result.setText(CalculatorUtilsKt.makeResult(tv_input.getText().toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * A short delete on "12+3" leaves "12+", and empty input is left unchanged. Each setText fires
     * the watcher, so the result follows the shortened input.
     */
    private void delText(Boolean longClick) {
        if (longClick) {
            tv_input.setText("");
            tv_result.setText("");
        } else {
            StringBuilder stringBuilder = new StringBuilder(tv_input.getText().toString());
            if (stringBuilder.length() > 0) {
                tv_input.setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
            }
        }

    }

    /**
     * Rebuilds the input from its current text plus the label, so "12" followed by a "+" button
     * gives "12+".
     */
    private void addText(String text) {
        StringBuilder stringBuilder = new StringBuilder(tv_input.getText().toString());
        stringBuilder.append(text);
        tv_input.setText(stringBuilder.toString());
    }

    private View.OnClickListener OnBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The text on each button is what gets appended, so the layout's button labels decide
            // what goes into the expression.
            if (view instanceof TextView) {
                addText(((TextView) view).getText().toString());
            }
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        layoutHeader = findViewById(R.id.layout_header);
        layoutContent = findViewById(R.id.layout_event);
        layoutHeader.setOnClickListener(this);
        // On each attach, lists every installed application and keeps the packages whose name
        // contains "caculator".
        List<ApplicationInfo> apps = getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> calculatorPackages = new ArrayList<>();
        for (ApplicationInfo packageInfo : apps) {
            UtilLog.log("ApplicationInfo  :" + packageInfo.packageName);
            if (packageInfo.packageName.contains("caculator")) {
                calculatorPackages.add(packageInfo.packageName);
            }
        }
        // After this loop pkCaculator holds the last match in list order; if there was no match it
        // keeps its earlier value, which starts as null.
        for (String pk : calculatorPackages) {
            UtilLog.log("ApplicationInfo caculator :" + pk);
            pkCaculator = pk;
        }
    }

    /**
     * onSwipeTop runs after openCalculatorApp whether or not the app opened.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_header:
                openCalculatorApp();
                onSwipeTop();
                break;

        }
    }

    private void onSwipeTop() {
        if (iCaculatorView != null) {
            iCaculatorView.onSwipeTop();
        }
    }

    /**
     * If openCalculator throws, the error is logged and the callback inside the try is skipped.
     */
    private void openCalculatorApp() {
        try {
            ControlUtilsKt.openCalculator(getContext());
            onSwipeTop();
        } catch (Exception e) {
            UtilLog.log("openCalenderApp: " + e.getMessage());
        }
    }

    public void setiCaculatorView(IControlSwipeUp iCaculatorView) {
        this.iCaculatorView = iCaculatorView;
    }
}
