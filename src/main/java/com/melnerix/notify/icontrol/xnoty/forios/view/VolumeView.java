/*
 * Shows a volume slider with an icon that reflects the level. The constructor inflates a portrait
 * or landscape layout chosen by the screenLand attribute, and onAttachedToWindow finds the icon,
 * seek bar and card and wires them together. Dragging converts the thumb position to a 0–100
 * level, which updates the icon and is passed to UtilsControl.setStreamVolume. Touching scales the
 * card up, and volume changes reported by UtilsControl update the seek bar.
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

public class VolumeView extends FrameLayout implements View.OnClickListener {
    private ImageView imageVolume;
    private CustomVolumeSeekBar customVolumeSeekBar;
    private View root;
    private LinearLayout layoutSeekVolume;
    /**
     * Icons are ordered loudest first and loaded from assets under fileAsset; setImageVolume
     * indexes them with 0 at full volume.
     */
    private String[] iconList = new String[]{"ic_volume_4", "ic_volume_3", "ic_volume_2", "ic_volume_1", "ic_volume_0"};
    private String fileAsset = "volume2/";

    public VolumeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public VolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }
    private void initView(){
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_volume,this,false);
        addView(root);
    }
    private void initView(AttributeSet attrs){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.BrightnessView);
        // screenLand attribute of BrightnessView: landscape layout flag
        boolean screnLand = typedArray.getBoolean(R.styleable.BrightnessView_screenLand,false);
        typedArray.recycle();
        if(screnLand){
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_volume_land,this,false);
        }else{
            root = LayoutInflater.from(getContext()).inflate(R.layout.layout_volume,this,false);
        }
        addView(root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageVolume = findViewById(R.id.image_volume);
        customVolumeSeekBar = findViewById(R.id.custom_volume_seekbar);
        layoutSeekVolume = findViewById(R.id.layout_cardview);
        customVolumeSeekBar.setDrawImage(false);
        // The padding values are in pixels.
        layoutSeekVolume.setPadding(16,16,16,16);

        setStatusLayout();

    }
    private void setStatusLayout() {
        // Shows the icon for the current stream volume before any drag.
        setImageVolume(UtilsControl.getStreamVolume(getContext()));

        customVolumeSeekBar.setiCustomSeekBar(new CustomVolumeSeekBar.ICustomSeekBar() {
            @Override
            public void move(int top, int heightView) {

                // Converts the thumb offset to a 0–100 level, with the top of the track loudest.
                // For example, heightView 400 and top 100 give 300*100/400 = 75. heightView must not be 0.
                int vol = (heightView - top)*100/heightView;

                setImageVolume(vol);

                UtilsControl.setStreamVolume(getContext(),vol);

            }

            @Override
            public void onTouch(boolean touch) {
                LogHelperKt.log("light: " + touch);

                if (touch) {
                    // Touch down animates the card to 108 percent of its size, and release
                    // animates it back to 100 percent.
                    zoomIn(layoutSeekVolume,true);
                } else {
                    zoomIn(layoutSeekVolume,false);

                }
            }

            @Override
            public void onLongPress() {

            }
        });
        UtilsControl.getInstace(getContext()).listenVolumeChange(new UtilsControl.IlistenVolumeChange() {
            @Override
            public void onChange() {
                // Volume changes reported by UtilsControl set the bar's progress from
                // getStreamVolume.
                customVolumeSeekBar.setProgress(UtilsControl.getStreamVolume(getContext()));

            }
        });

    }

    private void zoomIn(View layoutSeekVolume, boolean isZoom) {
        if (isZoom){
            layoutSeekVolume.animate().scaleX(1.08f).scaleY(1.08f).start();
        }else{
            layoutSeekVolume.animate().scaleX(1f).scaleY(1f).start();

        }
    }

    private void setImageVolume(int vol){
        // Integer division maps 25-point bands to icons: 100 gives 0 (ic_volume_4), 60 gives 1, 30
        // gives 2, 10 gives 3 and 0 gives 4.
        int indexImg =(100 - vol)/25;

        // Caps the index at the quietest icon, which a level below 0 would exceed: -30 gives
        // 130/25 = 5, which is clamped to 4.
        if (indexImg >= iconList.length) {
            indexImg = iconList.length - 1;
        }
        UtilLog.log("imageBrightness: " + indexImg);

            Glide.with(getContext())
                    .load(Uri.parse("file:///android_asset/" + fileAsset + iconList[indexImg] + ".png"))
                    .into(imageVolume);

    }


    @Override
    public void onClick(View view) {

    }
}
