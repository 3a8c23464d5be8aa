/*
 * Draws a notch image along the screen edge. It inflates a portrait or landscape layout and sizes
 * the image from the stored NOTCH_SIZE level and a measured screen dimension. The size is applied
 * again on every measure, visibility change and global layout pass. Each of these runs posts an
 * OnChangeWidthNotch event whose padding is derived from the notch size. The orientation flag is
 * static, so all instances share it; a configuration change flips it, rebuilds the layout and
 * reruns the attach setup.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.helper.EventHelperKt;
import com.base.helper.ViewHelperKt;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilShareFrefence;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsNotch;

@SuppressLint("NewApi")
public class NotchView extends FrameLayout {

    public ImageView imageNotch;
    private static boolean screenLand = false;

    private UtilShareFrefence pref;

    /**
     * Used until the first measure pass replaces it with the measured size.
     */
    private int width = 720;

    private View root;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public NotchView(@NonNull Context context) {
        super(context);
        initView();
    }


    public NotchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        if (screenLand) {
            root = ViewHelperKt.inflate(getContext(), R.layout.layout_notch_land);
        } else {
            root = ViewHelperKt.inflate(getContext(), R.layout.layout_notch);
        }
        addView(root);
        // The preferences must be ready here, because onMeasure and setViewNotch read them before
        // attach.
        pref = UtilShareFrefence.getInstance(getContext());
    }

    private void changeView() {
        removeAllViews();
        if (screenLand) {
            root = ViewHelperKt.inflate(getContext(), R.layout.layout_notch_land);
        } else {
            root = ViewHelperKt.inflate(getContext(), R.layout.layout_notch);
        }
        addView(root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The image is looked up on attach, not at construction, and setViewNotch does nothing
        // while it is still null.
        imageNotch = findViewById(R.id.icon_notch);
        UtilsNotch utilsNotch = UtilsNotch.getInstance();
        // A stored NOTCH_COLOR picks the notch item, defaulting to 11. In landscape the item's
        // landscape image is used.
        UtilsNotch.NotchItem notchItem = utilsNotch.getNotchItemId(pref.getInt("NOTCH_COLOR", 11));
        if (screenLand) {
            imageNotch.setImageResource(notchItem.getImageLand());
        } else {
            imageNotch.setImageResource(notchItem.getImage());
        }
        setViewNotch(pref.getInt("NOTCH_SIZE", 40));
        checkNotch();
        imageNotch.requestLayout();
        // Reapplies the size after every layout pass, since the image's layout params can be
        // replaced when the layout is rebuilt. The listener of an earlier run is removed first, and
        // a detach removes it.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setViewNotch(pref.getInt("NOTCH_SIZE", 40));
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Landscape takes the size from the height spec and portrait from the width spec; either
        // becomes the base for the notch size.
        if (screenLand) {
            width = View.MeasureSpec.getSize(heightMeasureSpec);
            setViewNotch(pref.getInt("NOTCH_SIZE", 40));
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            setViewNotch(pref.getInt("NOTCH_SIZE", 40));
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setViewNotch(pref.getInt("NOTCH_SIZE", 40));
    }

    /**
     * The event payload posted after each sizing. Its paddingLeft is -1 in landscape.
     */
    public class OnChangeWidthNotch {
        public int paddingLeft = -1;

        public OnChangeWidthNotch(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }
    }

    public void checkNotch() {
        // The notch shows only when both flags are true, and each flag defaults to true when it is
        // missing.
        boolean isEnable = pref.getBoolen("ENABLE_ALL", true) && pref.getBoolen("ENABLE_NOTCH", true);
        if (isEnable) {
            imageNotch.setVisibility(VISIBLE);
        } else {
            imageNotch.setVisibility(GONE);
        }
    }

    /**
     * Landscape sets the image's width and portrait sets its height, both from the same formula.
     * For example, with width 720 and level 40: 720*40/12/100 gives 24, plus 20 gives 44.
     */
    public void setViewNotch(int level) {
        if (imageNotch != null) {
            if (screenLand) {
                imageNotch.getLayoutParams().width = (width * level) / 12 / 100 + 20;
                EventHelperKt.post(new OnChangeWidthNotch(-1), false);
            } else {
                int w = (width * level) / 12 / 100 + 20;
                imageNotch.getLayoutParams().height = (width * level) / 12 / 100 + 20;
                // Continuing that example, (720 - 44*7.3)/2 gives 199.4, which is truncated to
                // 199.
                EventHelperKt.post(new OnChangeWidthNotch((int) ((width - w * 7.3f) / 2)), false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenLand = false;
        } else {
            screenLand = true;
        }

        changeView();
        // Calling this again finds the image in the new layout, reapplies its image and size, and
        // swaps the layout listener.
        onAttachedToWindow();
    }
}
