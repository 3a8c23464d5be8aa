/*
 * Draws a vertical volume bar as a white rectangle from rect.top down to the bottom, with one of
 * five asset icons picked by the top edge. Touches go through a GestureDetectorCompat that wraps
 * CustomeGesdector, whose onDown, onScroll and onLongPress callbacks move rect.top to the finger's
 * y and report it through ICustomSeekBar.move. An ACTION_UP that the detector does not consume is
 * reported as onTouch(false). setProgress treats the stream volume as a percentage of the height.
 * It moves the bar only when the level, after UtilsControl.convertVolume, differs from the shown
 * level by more than one. The first onMeasure calls it once, and the class itself does not poll.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnerix.notify.icontrol.xnoty.forios.listener.CustomeGesdector;
import com.melnerix.notify.icontrol.xnoty.forios.utils.BitmapLoader;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilLog;
import com.melnerix.notify.icontrol.xnoty.forios.utils.UtilsControl;

import org.jetbrains.annotations.NotNull;

public class CustomVolumeSeekBar extends View implements CustomeGesdector.CallBack {

    private Context context;
    private Paint paint;
    private Rect rect;
    private Path path;
    private Bitmap mBitmap;
    private ICustomSeekBar iCustomSeekBar;

    /**
     * paddingImage is recomputed on each measure as a quarter of the width, so the icon is half
     * the width.
     */
    private int width, height, max = 1000, progress = 0, coner = 0, colorProgress = Color.WHITE, paddingImage = 80;
    /**
     * Index 0 is picked when the top edge is in the top quarter, which is a full bar. Index 4 is
     * picked only when top equals height: with height 400, top 400 gives 4 and top 399 gives 3.
     */
    private String[] iconList = {"ic_volume_4", "ic_volume_3", "ic_volume_2", "ic_volume_1", "ic_volume_0"};
    private String fileAsset = "volume/";
    private GestureDetectorCompat gestureDetectorCompat;
    private boolean drawImage = true;

    public void setDrawImage(boolean drawImage) {
        this.drawImage = drawImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        paddingImage = width / 4;
        if (rect != null) {
            rect = new Rect(0, rect.top, width, height);
        } else {
            rect = new Rect(0, 0, width, height);
            // rect must exist before this call, because setProgress does nothing while rect is
            // null. The initial top of 0 means the shown level starts at 100.
            setProgress(UtilsControl.getStreamVolume(getContext()));
        }

    }

    public CustomVolumeSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomVolumeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomVolumeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(colorProgress);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        path.moveTo(0, height);

        // CustomeGesdector is given this view as its CallBack, so the gestures it detects arrive
        // in onDown, onScroll and onLongPress.
        gestureDetectorCompat = new GestureDetectorCompat(getContext(), new CustomeGesdector(this));


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
        if (drawImage) {
            drawImage(canvas);
        }
    }

    private void drawImage(Canvas canvas) {
        int index = rect.top / (height / 4);
        if (index >= 5) {
            index = 4;
        }
        Bitmap bitmap = BitmapLoader.getBitmapFromAsset(context, fileAsset + iconList[index] + ".png");
        int sizeImage = width - paddingImage * 2;
        int leftImage = paddingImage;
        int topImage = height - paddingImage - sizeImage;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, BitmapLoader.getRectResize(bitmap, leftImage, topImage, sizeImage), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isCancel = false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            isCancel = true;
        }
        // The up is reported here only when the detector returns false for it. Returning true
        // keeps the rest of the gesture coming to this view.
        if (!gestureDetectorCompat.onTouchEvent(event)) {
            if (isCancel) {
                if (iCustomSeekBar != null) {
                    iCustomSeekBar.onTouch(false);
                }
            }
        }
        return true;
    }

    public void setiCustomSeekBar(ICustomSeekBar iCustomSeekBar) {
        this.iCustomSeekBar = iCustomSeekBar;
    }

    public void setProgress(int streamVolume) {
        if (rect != null) {
            // The shown level is a percentage rounded up: height 400 and top 150 give 62.5, which
            // becomes 63.
            int volume = (int) Math.ceil(100.0F * (height - rect.top) / height);
            UtilLog.log("setProgressvolumeCHECK: " + UtilsControl.convertVolume(context, volume) + ":" + UtilsControl.convertVolume(context, streamVolume));
            // Only move the bar when the shown level differs from the stream level by more than one step
            if (UtilsControl.convertVolume(context, volume) != UtilsControl.convertVolume(getContext(), streamVolume)
                    && (UtilsControl.convertVolume(context, volume) != UtilsControl.convertVolume(getContext(), streamVolume) + 1 && UtilsControl.convertVolume(context, volume) != UtilsControl.convertVolume(getContext(), streamVolume) - 1)) {
                // Height 400 and streamVolume 30 give heightProgress 120 and top 280.
                int heightProgress = (height * streamVolume) / 100;

                rect.top = height - heightProgress;
                invalidate();
            }

        }
    }

    @Override
    public void onDown(@NotNull MotionEvent event) {
        if (iCustomSeekBar != null) {
            iCustomSeekBar.onTouch(true);
        }
        rect.top = (int) event.getY();
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.top > height) {
            rect.top = height;
        }
        invalidate();
        if (iCustomSeekBar != null) {
            iCustomSeekBar.move(rect.top, height);
        }
    }

    @Override
    public void onScroll(@NotNull MotionEvent event) {
        rect.top = (int) event.getY();
        if (rect.top < 0) {
            rect.top = 0;
        }
        if (rect.top > height) {
            rect.top = height;
        }
        invalidate();
        if (iCustomSeekBar != null) {
            iCustomSeekBar.move(rect.top, height);
        }
    }

    @Override
    public void onLongPress() {
        if (iCustomSeekBar != null) {
            iCustomSeekBar.onLongPress();
        }
    }

    /**
     * In move, top 0 means a full bar and top equal to heightView means an empty one. onTouch is
     * true on down and false on an up that the detector does not consume.
     */
    public interface ICustomSeekBar {
        void move(int top, int heightView);

        void onTouch(boolean touch);

        void onLongPress();
    }
}
