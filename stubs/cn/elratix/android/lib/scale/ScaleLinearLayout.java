// Stand-in for the outside screen-scaling layout library (cn.elratix.android.lib.scale), which no
// registry serves: ScaleLinearLayout acts as a plain LinearLayout.
package cn.elratix.android.lib.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
