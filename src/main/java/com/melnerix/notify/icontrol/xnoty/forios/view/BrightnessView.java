/*
 * Shows a brightness control made of three parts: a vertical custom seek bar that writes the
 * system brightness, an icon that follows the level, and a button that toggles automatic
 * brightness. A constructor inflates the layout and picks a landscape variant from the screenLand
 * attribute. Child lookup, listener wiring and the initial state happen later in
 * onAttachedToWindow, through setStatusLayout. Brightness uses the 0–255 range: the seek bar
 * position is converted into it, and setImageBrightness maps it to one of four asset icons loaded
 * with Glide.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.helper.LogHelperKt;
import com.bumptech.glide.Glide;
import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsControl;

public class BrightnessView extends FrameLayout implements View.OnClickListener {
    private View root;
    private ImageView imageBrightness;
    private CustomBrightnessSeekBar customBrightnessSeekBar;
    private LinearLayout layoutSeekBrightness;
    private ImageView btnAutoBrightness;
    /**
     * setImageBrightness indexes this array with 0–3, so it must keep four entries.
     */
    private String[] iconList = {"ic_brightness_0","ic_brightness_1","ic_brightness_2","ic_brightness_3"};
    private String fileAsset = "brightness2/";
    /**
     * Created from code, without attributes, this view always uses the portrait layout.
     */
    public BrightnessView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BrightnessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public BrightnessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView() {
        // Inflating with this view as parent but without attaching keeps the XML layout params;
        // addView then attaches the root.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_brightness, this, false);
        addView(root);
    }

    /**
     * The BrightnessView_screenLand attribute is read as the landscape flag. If it is absent, the
     * default false selects the portrait layout.
     */
    private void initView(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BrightnessView);
        boolean screnLand = typedArray.getBoolean(R.styleable.BrightnessView_screenLand,false);
        typedArray.recycle();
        if(screnLand){
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_brightness_land, this, false);
        }else {
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_brightness, this, false);
        }
        addView(root);
    }

    /**
     * Scales the card up by 8% while the seek bar is touched, and back to normal size on release.
     */
    private void zoomIn(View view, boolean zoomIn) {
        if (zoomIn) {
            view.animate().scaleX(1.08f).scaleY(1.08f).start();
        } else {
            view.animate().scaleX(1.0f).scaleY(1.0f).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The children exist only after the constructor's inflation; they are looked up again each
        // time the view is attached.
        imageBrightness = findViewById(R.id.image_brightness);
        btnAutoBrightness = findViewById(R.id.btn_auto_brightness);
        customBrightnessSeekBar = findViewById(R.id.custom_brightness_seekbar);
        layoutSeekBrightness = findViewById(R.id.layout_cardview);

        btnAutoBrightness.setOnClickListener(this);
        customBrightnessSeekBar.setDrawImage(false);
        // setPadding takes pixels, not dp.
        layoutSeekBrightness.setPadding(16,16,16,16);
        setStatusLayout();

    }

    private void setStatusLayout() {
        // Image level 2 marks automatic brightness and level 1 marks manual; the listener below
        // keeps the button in step when the setting changes elsewhere.
        if (UtilsControl.checkAutoBrightness(getContext())) {
            btnAutoBrightness.setImageLevel(2);
        } else {
            btnAutoBrightness.setImageLevel(1);
        }
        UtilsControl.getInstace(getContext()).listenAutoBrightnessChange(new UtilsControl.IlistenAutoBrightnessChange() {
            @Override
            public void onChange() {
                if (UtilsControl.checkAutoBrightness(BrightnessView.this.getContext())) {
                    btnAutoBrightness.setImageLevel(2);
                } else {
                    btnAutoBrightness.setImageLevel(1);
                }
            }
        });
        setImageBrightness(UtilsControl.getBrightnessSystem(getContext()));
        customBrightnessSeekBar.setiCustomSeekBar(new CustomBrightnessSeekBar.ICustomSeekBar() {
            @Override
            public void move(int top, int maxSize) {
                // top is the thumb's distance from the top of a track of length maxSize, so the
                // top end gives 255. For example, top 100 on a 400 track gives 300 * 255 / 400 =
                // 191.
                int totar = maxSize - top;
                int value = (totar * 255) / maxSize;
                setImageBrightness(value);
                UtilsControl.setBrightnessSysten(getContext(), value);
            }

            @Override
            public void onLongPress() {

            }

            @Override
            public void onTouch(boolean b) {
                LogHelperKt.log("light: "+b);
                if (b) {
                    zoomIn(layoutSeekBrightness, true);
                } else {
                    zoomIn(layoutSeekBrightness, false);
                }
            }
        });

    }

    private void setImageBrightness(int brightness) {
        // Splits 0–255 into four bands of 64: 0–63 gives icon 0, 64–127 icon 1, 128–191 icon 2 and
        // 192–255 icon 3. Values from 256 up are clamped to 3, and 191 from the seek bar example
        // gives 2.
        int image = brightness / 64;
        if (image >= 4){
            image = 3;
        }
        UtilLog.log("imageBrightness: "+image);
        Glide.with(getContext()).load(Uri.parse("file:///android_asset/"+fileAsset+iconList[image]+".png")).into(imageBrightness);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_auto_brightness:
                // The icon changes only when setAutoBrightness reports success, so a refused write
                // leaves the button showing the current mode.
                if (UtilsControl.checkAutoBrightness(getContext())) {
                    if (UtilsControl.setAutoBrightness(getContext(), false)) {
                        btnAutoBrightness.setImageLevel(1);
                    }
                } else {
                    if (UtilsControl.setAutoBrightness(getContext(), true)) {
                        btnAutoBrightness.setImageLevel(2);
                    }
                }
                break;
        }
    }
}
