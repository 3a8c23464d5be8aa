/*
 * Draws a vertical brightness bar as a white rectangle from rect.top down to the bottom, with an
 * asset icon picked by where that top edge sits. Touches go through a GestureDetectorCompat that
 * wraps CustomeGesdector, which calls back onDown, onScroll and onLongPress. Those callbacks move
 * rect.top to the finger's y and report it through ICustomSeekBar.move. An ACTION_UP that the
 * detector does not consume is reported as onTouch(false). After the first measure, a Handler
 * polls the system brightness every 200 ms and passes it to setProgress, so the bar follows
 * changes made elsewhere. rect is null until that first measure, and onDraw and the gesture
 * callbacks expect a measured view.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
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

public class CustomBrightnessSeekBar extends View implements CustomeGesdector.CallBack {

    private Context context;
    private Paint paint;
    private Rect rect;
    private Bitmap mBitmap;
    private ICustomSeekBar iCustomSeekBar;


    /**
     * width and height hold the last measured size, and rect.top is a y position within 0..height.
     */
    private int width, height, max = 1000, progress = 0, coner = 0, colorProgress = Color.WHITE, paddingImage = 10;
    /**
     * The array is ordered from full bar to empty bar: index 0 is picked when the top edge is in
     * the top quarter of the view.
     */
    private String[] iconList = {"ic_brightness_3", "ic_brightness_2", "ic_brightness_1", "ic_brightness_0"};
    private String fileAsset = "brightness/";
    private GestureDetectorCompat gestureDetectorCompat;
    private boolean drawImage = true;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so each poll runs on
     * that thread.
     */
    private final Handler handler = new Handler();
    private Runnable runnable;

    public void setDrawImage(boolean drawImage) {
        this.drawImage = drawImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // The icon is half the width: width 120 gives padding 30 and a 60 px square icon.
        paddingImage = width / 4;
        UtilLog.log("paddingImage: " + paddingImage);
        if (rect != null) {
            // A later measure keeps the current fill level. Only the first measure, when rect is
            // still null, starts the poll below, so it starts once per view; a detach stops it and
            // the next attach starts it again.
            rect = new Rect(0, rect.top, width, height);
        } else {
            rect = new Rect(0, 0, width, height);
            // Keep the bar in sync with the system brightness by polling it
            runnable = new Runnable() {
                @Override
                public void run() {
                    setProgress(UtilsControl.getBrightnessSystem(getContext()));
                    // The poll reposts itself, so it keeps running until a removeCallbacks call in
                    // the attach or detach hooks.
                    handler.postDelayed(this, 200);
                }
            };
            handler.postDelayed(runnable, 200);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // runnable is null before the first measure, and that first measure starts the poll
        // itself. Removing the old post first leaves only one post pending.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 200);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll so that setProgress is not called on a detached view.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    public CustomBrightnessSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomBrightnessSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomBrightnessSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        // CustomeGesdector is given this view as its CallBack, so the gestures it detects arrive
        // in the callbacks below.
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
        // The height is split into quarter bands. With height 400, top 150 gives index 1, and top
        // equal to height gives 4, which is clamped to 3.
        int index = rect.top / (height / 4);
        if (index >= 4) {
            index = 3;
        }
        // The icon is loaded from assets on each draw.
        Bitmap bitmap = BitmapLoader.getBitmapFromAsset(context, fileAsset + iconList[index] + ".png");
        // The square icon is inset by paddingImage from the left and from the bottom.
        int sizeImage = width - paddingImage * 2;
        int leftImage = paddingImage;
        int topImage = height - paddingImage - sizeImage;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, BitmapLoader.getRectResize(bitmap, leftImage, topImage, sizeImage), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        UtilLog.log("SEEKBAR onTouchEvent " + event.getX() + ": " + event.getY());

        boolean isCancel = false;
        int action = event.getAction();
        // The up is reported here only when the detector returns false for it. Returning true
        // keeps the rest of the gesture coming to this view.
        if (action == MotionEvent.ACTION_UP) {
            isCancel = true;
        }
        if (!gestureDetectorCompat.onTouchEvent(event)) {
            if (isCancel) {
                UtilLog.log("onUp " + event.getX() + ": " + event.getY());
                if (iCustomSeekBar != null) {
                    iCustomSeekBar.onTouch(false);
                }
            }
        }
        return true;
    }

    /**
     * Maps a value on a 0..255 scale to the fill height: height 510 and 128 give heightProgress
     * 256 and top 254. The call does nothing before the first measure.
     */
    public void setProgress(int systemBrightness) {
        if (rect != null) {
            int heightProgress = (height * systemBrightness) / 255;
            rect.top = height - heightProgress;
            invalidate();
        }
    }

    public void setiCustomSeekBar(ICustomSeekBar iCustomSeekBar) {
        this.iCustomSeekBar = iCustomSeekBar;
    }

    @Override
    public void onDown(@NotNull MotionEvent event) {
        UtilLog.log("onDown " + event.getX() + ": " + event.getY());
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
