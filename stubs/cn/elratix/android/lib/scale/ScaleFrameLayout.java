// Stand-in for the outside screen-scaling layout library (cn.elratix.android.lib.scale), which no
// registry serves: ScaleFrameLayout acts as a plain FrameLayout.
package cn.elratix.android.lib.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScaleFrameLayout extends FrameLayout {

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
