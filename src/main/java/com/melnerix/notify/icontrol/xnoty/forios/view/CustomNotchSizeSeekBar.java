/*
 * Draws a horizontal slider as a gray track with short end caps and a thumb bitmap centred at
 * progress percent along it. Touches are handled directly in onTouchEvent. Down and move set
 * progress from the finger's x and report it through ICustomSeekBar.move, and up reports the final
 * value through end. While a finger is down, the thumb is drawn larger. The touch math reads
 * paddingLine, which onDraw sets to 50, so drawing and touch share the same track bounds.
 */
package com.melnerix.notify.icontrol.xnoty.forios.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melnerix.notify.icontrol.xnoty.forios.R;
import com.melnerix.notify.icontrol.xnoty.forios.utils.BitmapLoader;

public class CustomNotchSizeSeekBar extends View {

    private Context context;
    private Paint paint, paintBg;
    private Rect rect;
    private Path path;
    private Bitmap mBitmap, bitmapThumb, scaledThumb;
    private ICustomSeekBar iCustomSeekBar;


    /**
     * progress is a percentage in 0..100 along the track. lineHeight is the length of each end
     * cap, and thumbPadding shrinks the thumb below the view height.
     */
    private int width, height, max = 1000, progress = 50, colorProgress = Color.WHITE,
            colorBackground = Color.BLACK, paddingImage = 50,
            lineHeight = 20, thumbPadding = 0,
            lineColor = Color.GRAY, paddingLine = 0;
    private float lineWidth = 4;

    private String fileAsset = "volume/";
    private boolean touch = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        if (rect != null) {
            rect = new Rect(0, rect.top, width, height);
        } else {
            rect = new Rect(0, 0, width, height);
        }
    }

    /**
     * The value is only stored here, so the thumb moves on the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setBitmapThumb(Bitmap bitmapThumb) {
        this.bitmapThumb = bitmapThumb;
        // Clearing the scaled copy makes drawThumb resize the new bitmap on the next draw.
        scaledThumb = null;
    }

    public CustomNotchSizeSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomNotchSizeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNotchSizeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setDither(true);
        paintBg.setColor(colorBackground);
        paintBg.setStyle(Paint.Style.FILL);

        path = new Path();
        path.moveTo(0, height);

        // This is the default thumb, which setBitmapThumb can replace.
        bitmapThumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_thumb);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(lineWidth);

    }

    private Paint linePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingLine = 50;
        // The caps are capped at the view height and centred on the middle line: height 60 and
        // lineHeight 20 span y 20 to 40.
        if (lineHeight > height) {
            lineHeight = height;
        }
        canvas.drawLine(paddingLine, height / 2, width - paddingLine, height / 2, linePaint);

        // Each cap is shifted inward by half the stroke width so that its stroke stays within the
        // track ends.
        canvas.drawLine(paddingLine + lineWidth / 2, (height - lineHeight) / 2,
                paddingLine + lineWidth / 2, (height + lineHeight) / 2, linePaint);

        canvas.drawLine(width - paddingLine - lineWidth / 2, (height - lineHeight) / 2,
                width - paddingLine - lineWidth / 2, (height + lineHeight) / 2, linePaint);

        drawThumb(canvas);
    }

    private void drawThumb(Canvas canvas) {
        int line = width - paddingLine * 2;
        // With width 500 and padding 50, the track is 400. Progress 62 gives p 248 and point 298,
        // where the thumb is centred.
        int p = line * progress / 100;
        int point = paddingLine + p;
        // While touched, the thumb is 20 px larger on each side. It is resized from the original
        // bitmapThumb, and only when the size it is drawn at changes.
        int size = height - thumbPadding;
        if (touch) {
            size += 20;
        }
        // Comparing the width alone is enough because the scaled thumb is square.
        if (scaledThumb == null || scaledThumb.getWidth() != size) {
            scaledThumb = BitmapLoader.getResizedBitmap(bitmapThumb, size, size);
        }
        canvas.drawBitmap(scaledThumb,
                point - scaledThumb.getWidth() / 2, height / 2 - scaledThumb.getHeight() / 2, null);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int line = width - paddingLine * 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // There is no break here: down falls through to move, so the first touch already
                // sets progress and redraws with the larger thumb.
                touch = true;
            case MotionEvent.ACTION_MOVE:
                int touchX = (int) event.getX();
                // Touches past either end of the track are clamped to that end.
                if (touchX > width - paddingLine) {
                    touchX = width - paddingLine;
                }
                if (touchX < paddingLine) {
                    touchX = paddingLine;
                }
                int trackX = touchX - paddingLine;
                // Integer division. For example, width 500 and x 300 give trackX 250 and progress 62.
                // The clamping above keeps the result in 0..100.
                progress = trackX * 100 / line;
                if (iCustomSeekBar != null) {
                    iCustomSeekBar.move(progress);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Clearing touch makes the next draw use the normal thumb size. end gets the last
                // value set by down or move.
                touch = false;
                if (iCustomSeekBar != null) {
                    iCustomSeekBar.end(progress);
                }
                invalidate();
                break;

        }
        return true;
    }

    public void setiCustomSeekBar(ICustomSeekBar iCustomSeekBar) {
        this.iCustomSeekBar = iCustomSeekBar;
    }

    /**
     * move fires on each down and move event, and end fires once on release, both with a
     * percentage in 0..100.
     */
    public interface ICustomSeekBar {
        void move(int progress);

        void end(int progress);

    }
}
