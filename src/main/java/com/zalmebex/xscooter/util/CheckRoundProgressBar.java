/*
 * A custom View that draws a background ring plus a progress arc whose extent is progress divided
 * by max. The constructor reads colours, ring width, max, the text flag and style from the
 * RoundProgressBar styleable. Setters change the fields afterwards, and setProgress requests a
 * redraw through postInvalidate, which may be called from any thread. In STROKE style the arc
 * starts at 180 degrees and sweeps up to 225 degrees; in FILL style a pie wedge starts at 90
 * degrees and sweeps up to a full circle.
 */
package com.zalmebex.xscooter.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalmebex.xscooter.R;

public class CheckRoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint = new Paint();
    /**
     * 圆环的颜色
     */
    private int roundColor;
    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 中间进度百分比的字符串的字体大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private float max;
    /**
     * 当前进度
     */
    private float progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;
    /**
     * onDraw compares style against these two values; any other value draws only the background
     * ring.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    public CheckRoundProgressBar(Context context) {
        this(context, null);
    }

    public CheckRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults when an attribute is absent are: ring colour 0 (transparent), progress colour
     * opaque white, width 5 px, max 5, style STROKE. textColor and textSize are not read from
     * attributes and stay 0 until their setters run.
     */
    public CheckRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * 获取自定义属性和默认值
         */
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xffffffff);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 5);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        // recycle releases the TypedArray, so it must come after every read above.
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates of the centre come from half the width, so the circle is vertically
        // centred only when the view is square.
        int center = getWidth() / 2;
        float centre = center;
        //实心圆环半径
        int radius = (int) (centre - roundWidth / 2) - 2;
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth - 2);
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint);  //画出圆环
        Log.e("log", "" + center);


        //画进度圈
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);  //设置字体
        // The percentage truncates toward zero: progress 2.5 of max 5 gives 50.
        int percent = (int) ((progress / max) * 100);  //中间的进度百分比
        paint.measureText(percent + "%");   //测量字体宽度

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);  //设置进度的颜色
        //圆的外接矩形
        RectF oval = new RectF(center - radius - 1, center - radius - 1, center + radius + 1, center + radius + 1);
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                if (progress != 0) {
                    float startAngle = 180;
                    // Angles run clockwise from 3 o'clock, so 180 starts at 9 o'clock. Progress
                    // 2.5 of max 5 sweeps 112.5 degrees, and a full bar sweeps 225.
                    float sweepAngle = 225 * progress / max;
                    canvas.drawArc(oval, startAngle, sweepAngle, false, paint);  //根据进度画圆弧
                } else {
                    // At zero progress the colour is made fully transparent and the sweep is 0, so
                    // no arc is visible.
                    paint.setColor(0x00000000);
                    canvas.drawArc(oval, 150, 0, false, paint);  //根据进度画圆弧
                }
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    // With useCenter true this draws a filled wedge from 6 o'clock clockwise; at
                    // progress equal to max it is a full disc.
                    canvas.drawArc(oval, 90, 360 * progress / max, true, paint);
                }
                break;
            }
        }


    }

    /**
     * max and progress accessors synchronize on the view instance so setProgress can be called
     * from worker threads.
     */
    public synchronized float getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(float max) {
        // Only negative values are rejected. setMax does not redraw, so a new max shows up at the
        // next invalidation.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped to max, so the following check passes for every
        // non-negative input and a redraw is always scheduled.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues onDraw on the UI thread, which is why setProgress may be
            // called off the UI thread.
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return roundColor;
    }

    /**
     * None of the colour, text or width setters invalidate the view; new values appear only at the
     * next redraw, for example after setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
}
