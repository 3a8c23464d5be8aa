package com.melnerix.notify.icontrol.xnoty.forios.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the system sans-serif font, weight semibold (600; bold before API 28). */
public class TextViewSemibold extends TextView {

    public TextViewSemibold(Context context) {
        super(context);
        init();
    }

    public TextViewSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewSemibold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface base = Typeface.create("sans-serif", Typeface.NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTypeface(Typeface.create(base, 600, false));
        } else {
            setTypeface(Typeface.create(base, Typeface.BOLD));
        }
    }
}
