/*
 * Draws a full-screen dimmed overlay with a hole cut around one target view at a time, a tip text
 * beside the hole and a button image below the centre, and steps through the targets as the button
 * is tapped. The chained setters must run before the first draw: setTargetView, setTipsText,
 * setResList and setRelaPosition, because onDraw, getTipsText and getRelaPosition index their
 * arrays by the shared viewNum. Each draw reads the target's screen position and shifts it up by
 * statusHeight to get overlay coordinates. It then clears the hole, draws the text and draws the
 * button, recording the button's bounds for onTouchEvent. A tap on the button advances viewNum,
 * reloads the text and offsets, and redraws; on the last target a tap calls onFinishListener.
 */
package com.zalmebex.xscooter.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmebex.xscooter.R;

import java.lang.ref.SoftReference;
import java.util.List;

public class useGuide extends View {

    private Paint mPaint;
    private Paint textPaint;
    //圆角矩形X,Y半径
    private float radiusX = 10f;
    private float radiusY = 10f;
    //特定范围的形状
    private areaShape mShape;
    //提示文字相对目标View的位置
    private textPos[] mPos;
    /**
     * Filled by onMeasure; used only to place the button, horizontally centred and at 70% of the
     * height.
     */
    private float measuredWidth;
    private float measuredHeight;
    //文字大小
    private float textSize = 18;
    //文字颜色
    private int mColor = getResources().getColor(R.color.white);
    //文字间隔
    private float textPadding = 2;
    //当前状态栏高度
    private float statusHeight = 0;
    private float viewPadding = 5; //view 间隔
    private View mView;  //指定View
    private List<View> viewList;
    private Paint.FontMetricsInt fontMetricsInt;
    private String mTipsText;
    private String[] splitStr;
    /**
     * One row per target, each with four sp values: [0] moves the text left, [1] up, [2] right,
     * [3] down.
     */
    private int[][] mRelaPos;  //相对坐标（sp）
    /**
     * Index into viewList, resList, txtList, mPos and mRelaPos, so each array needs at least as
     * many entries as viewList.
     */
    private int viewNum = 0; //当前目标View的下标
    private float xMargin;
    private float yMargin;
    private int[] resList;
    /**
     * Written by drawConfirmBtn and read by onTouchEvent, so hit testing uses the button position
     * from the last draw.
     */
    private float btnLeft, btnTop;
    private onGuideListener mListener;
    private Bitmap bitmap;
    private Bitmap btnBitmap;
    private int[] txtList;
    private boolean isSingleLine;
    /**
     * Pixel width of the widest tip line, used both to centre each line and to place the text
     * block beside the target.
     */
    private float maxLen;
    /**
     * Target's on-screen position, refreshed on every draw by getViewLocData.
     */
    private int absoluteX;
    private int absoluteY;

    public enum areaShape {
        Circle, Oval, RoundRect, Rect
    }

    public enum textPos {
        Left, Right, Top, Bottom
    }

    public useGuide(Context context) {
        this(context, null);
    }

    public useGuide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public useGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted before the paints are built because the text paint takes textSize in
        // pixels.
        initSize();
        initPaint();


    }

    /**
     * 对尺寸类型的变量进行实例化
     */

    private void initSize() {
        // Defaults are in sp; with a scale of 2, textSize 18 becomes 36 px, and sp2px truncates
        // fractions.
        radiusY = sp2px(radiusY);
        radiusX = sp2px(radiusX);
        textSize = sp2px(textSize);
        textPadding = sp2px(textPadding);
        viewPadding = sp2px(viewPadding);
    }

    /**
     * 画笔和画布的初始化
     */

    private void initPaint() {
        // The software layer lets the CLEAR mode erase this view's dimmed pixels inside the shape,
        // so the hole shows what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        //绘制区域的画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 使用抗锯齿功能
        mPaint.setDither(true); // 使用抖动效果
        //CLEAR模式将目标区域从遮罩中挖空
        PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(mXfermode);
        //绘制文字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(mColor);

        // Metrics are read once here at the initial size; setTextMSize changes the paint size but
        // does not re-read them.
        fontMetricsInt = textPaint.getFontMetricsInt();
    }

    /**
     * 在onMeasure中，获取需要的宽高
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        Log.i("HAHAH", "WIDTH=" + measuredWidth + "height==" + measuredHeight);


    }

    /**
     * 绘制过程
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("ahahah", "huizhi1");
        // The dim fill must come first, since drawHintArea then clears the hole out of it.
        canvas.drawColor(getResources().getColor(R.color.tips_background_color));

        // The location is re-read on every draw, so a target that has moved since the last frame
        // is still framed.
        getViewLocData(viewList.get(viewNum));


        drawHintArea(canvas);

        drawHintText(canvas);

        drawConfirmBtn(canvas);


    }

    /**
     * 绘制结束按钮或下一步按钮
     */
    private void drawConfirmBtn(Canvas canvas) {
        // Each step shows its own image from resList; with width 1080 and a 300 px bitmap, left is
        // 390, and with height 1920, top is 1344.
        bitmap = BitmapFactory.decodeResource(getResources(), resList[viewNum]);
        btnLeft = (measuredWidth - bitmap.getWidth()) / 2;
        btnTop = (float) (measuredHeight * 0.7);
        canvas.drawBitmap(bitmap, btnLeft, btnTop, textPaint);


    }

    /**
     * 绘制提示文字
     */
    private void drawHintText(Canvas canvas) {
        // Saving and restoring keeps the text translation from shifting the button drawn
        // afterwards.
        canvas.save();
        Log.i("textData", "size==" + textSize);
        // top is negative and bottom positive, so with textSize 36, top -38 and bottom 10 the
        // baseline is (36 - 10 + 38) / 2 = 32, which roughly centres a line inside a textSize-high
        // row.
        float baseLine = textSize - fontMetricsInt.bottom - fontMetricsInt.top;
        baseLine = baseLine / 2;
        switch (getTextPos()) {
            case Left:
                drawLRText(canvas, fontMetricsInt, baseLine, 1);
                break;
            case Right:
                drawLRText(canvas, fontMetricsInt, baseLine, 2);
                break;
            case Top:
                drawTBText(canvas, baseLine, 3);
                break;
            case Bottom:
                drawTBText(canvas, baseLine, 4);
                break;
            default:
                drawTBText(canvas, baseLine, 4);
                break;


        }
        canvas.restore();
    }

    /**
     * 上下方向绘制文字
     */
    private void drawTBText(Canvas canvas, float baseLine, int flag) {
        int arraySize = splitStr == null ? 1 : splitStr.length;
        Log.i("textPadding", "arraySize==" + arraySize);
        if (flag == 3) { //top方向绘制
            // For three lines at textSize 36 with 4 px padding, the block is 3*36 + 2*4 = 116 px
            // high, and the top of the block sits that far above the target.
            float addMargin = textPadding * (arraySize - 1);

            // x centres a block of width maxLen over the target's width; y ends the block at the
            // target's top edge.
            canvas.translate((absoluteX + (mView.getWidth() - maxLen) / 2) + xMargin, absoluteY - statusHeight - (arraySize * textSize) - addMargin +yMargin);
        } else if (flag == 4) { //bottom方向绘制
            // The block starts at the target's bottom edge and is centred horizontally the same
            // way as for Top.
            canvas.translate((absoluteX + (mView.getWidth() - maxLen) / 2) + xMargin, absoluteY - statusHeight + mView.getHeight() +yMargin);

        }
        if (isSingleLine) {
            canvas.drawText(mTipsText, 0, baseLine, textPaint);
        } else {
            for (int i = 0; i < arraySize; i++) {
                // Each trimmed line is centred inside the maxLen-wide block.
                float diffLen = (maxLen - textPaint.measureText(splitStr[i].trim())) / 2;
                // Line i is placed i steps of textSize + textPadding below the first baseline.
                float baseLineMulti = (textSize + textPadding) * i + baseLine;
                canvas.drawText(splitStr[i].trim(), diffLen, baseLineMulti, textPaint);
            }
        }
    }

    /**
     * 左右方向绘制文字
     */
    private void drawLRText(Canvas canvas, Paint.FontMetricsInt fontMetricsInt, float baseLine, int flag) {

        int arraySize = splitStr == null ? 1 : splitStr.length;
        Log.i("arraySize", "arraySize==" + arraySize);
        // Half the block height, used to centre the block vertically on the target's middle.
        float addHeight = (arraySize * (textSize) + (textPadding * (arraySize - 1))) / 2;
        if (flag == 1) {   //left方向绘制
            // The block's right edge touches the target's left edge because x starts maxLen to the
            // left.
            canvas.translate(absoluteX - maxLen + xMargin, absoluteY + mView.getHeight() / 2 - addHeight + yMargin-statusHeight);

        } else if (flag == 2) { //right
            // The block begins at the target's right edge.
            canvas.translate(absoluteX + xMargin + mView.getWidth(), absoluteY + mView.getHeight() / 2 - addHeight + yMargin - statusHeight);

        }
        if (isSingleLine) {
            // For one line addHeight is textSize / 2, so the baseline is worked out from half a
            // row rather than a full one.
            baseLine = (addHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;

            canvas.drawText(mTipsText, 0, baseLine, textPaint);
        } else {
            for (int i = 0; i < arraySize; i++) {
                float diffLen = (maxLen - textPaint.measureText(splitStr[i].trim())) / 2;
                float baseLineMulti = (textSize + textPadding) * i + baseLine;
                canvas.drawText(splitStr[i].trim(), diffLen, baseLineMulti, textPaint);
            }
        }
    }

    /**
     * 绘制特定区域
     */
    private void drawHintArea(Canvas canvas) {
        switch (getAreaShape()) {
            case Circle:
                // The radius is half the larger side, so a 200x100 target gets a radius of 100
                // plus viewPadding around its centre.
                float raius = (mView.getWidth() > mView.getHeight() ? mView.getWidth() : mView.getHeight()) / 2;
                canvas.drawCircle(absoluteX + mView.getWidth() / 2, absoluteY - statusHeight + mView.getHeight() / 2, raius + viewPadding, mPaint);

                break;
            case Oval:
                // Oval, Rect and RoundRect share the same bounds: the target rectangle grown by
                // viewPadding on every side and shifted up by statusHeight.
                canvas.drawOval(absoluteX - viewPadding, absoluteY - statusHeight - viewPadding, absoluteX + mView.getWidth() + viewPadding, absoluteY + mView.getHeight() - statusHeight + viewPadding, mPaint);
                break;
            case Rect:
                canvas.drawRect(absoluteX - viewPadding, absoluteY - statusHeight - viewPadding, absoluteX + mView.getWidth() + viewPadding, absoluteY + mView.getHeight() - statusHeight + viewPadding, mPaint);
                break;
            case RoundRect:

                canvas.drawRoundRect(absoluteX - viewPadding, absoluteY - statusHeight - viewPadding, absoluteX + mView.getWidth() + viewPadding, absoluteY + mView.getHeight() - statusHeight + viewPadding, radiusX, radiusY, mPaint);


                break;

        }
    }

    //重写ontouch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("testtouch", "onTouchEvent");
        // Only ACTION_DOWN is handled; the method returns true for every down event and false for
        // other actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                // Strict inequalities, so a tap exactly on the button's edge misses.
                if (btnLeft < x && x < btnLeft + bitmap.getWidth()) {
                    if ((btnTop < y && y < btnTop + bitmap.getHeight())) {
                        // Moves on only when a later target exists; mView is updated before the
                        // text and offsets are reloaded for the new index, and the redraw comes
                        // last.
                        if (viewNum < viewList.size() - 1) {
                            viewNum++;
                            mView = viewList.get(viewNum);
                            getTipsText();
                            getRelaPosition();
                            Log.i("hahahah001", "viewNum==" + viewNum);
                            invalidate();
                            return true;

                        }

                    }


                }

                // On the last target any tap, on the button or not, calls the finish callback; on
                // earlier targets a tap off the button does nothing.
                if (viewNum == viewList.size() - 1) {
                    mListener.onFinishListener();

                }
                return true;
            }


            default:
                break;
        }
        return false;
    }

    /**
     * sp转px
     */
    private int sp2px(float sp) {
        // applyDimension scales by the display's scaled density; the int cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    //重绘view
    public void updataViewData() {
        Log.i("hahahah002", "hahah");

        invalidate();
    }

    public useGuide setTextPos(textPos[] mPos) {
        this.mPos = mPos;
        return this;
    }

    public textPos getTextPos() {
        // With no positions set, every target's text goes below it.
        return mPos == null ? textPos.Bottom : mPos[viewNum];
    }


    public useGuide setAreaShape(areaShape mShape) {
        this.mShape = mShape;
        return this;
    }

    public areaShape getAreaShape() {
        // With no shape set, the hole is a rounded rectangle.
        return mShape == null ? areaShape.RoundRect : mShape;
    }

    /**
     * 设置目标View
     */
    public useGuide setTargetView(List<View> viewList) {
        this.viewList = viewList;
        // Takes the target at the current index, so the list must not be empty.
        this.mView = viewList.get(viewNum);
        return this;
    }

    /**
     * 设置图片资源
     */
    public useGuide setResList(int[] resList) {
        this.resList = resList;
        return this;
    }

    public int[] getResList() {
        return resList;
    }

    /**
     * 设置区域的圆角半径，此方法仅用于圆角矩形
     */
    public useGuide setViewRadius(float radiusX, float radiusY) {
        // Radii are given in sp and stored in pixels.
        this.radiusX = sp2px(radiusX);
        this.radiusY = sp2px(radiusY);
        return this;
    }

    /**
     * 设置提示文字
     */
    public useGuide setTipsText(int[] txtList) {
        this.txtList = txtList;
        // The text is measured at once with the paint's current size, so setTextMSize should run
        // before this call.
        getTipsText();


        return this;
    }

    public void getTipsText() {
        mTipsText = (String) getResources().getText(txtList[viewNum]);
        splitStr = null;
        // Single-line width is measured untrimmed, while multi-line widths below use trimmed
        // lines.
        maxLen = textPaint.measureText(mTipsText);
        isSingleLine = true;
        if (mTipsText.contains("\n")) {
            isSingleLine = false;
            // For "Tap here\nto start", maxLen becomes the larger of the two trimmed line widths.
            splitStr = mTipsText.split("\n");
            maxLen = 0;

            for (int i = 0; i < splitStr.length; i++) {
                float tmpLen = textPaint.measureText(splitStr[i].trim());
                if (maxLen < tmpLen) {
                    maxLen = tmpLen;
                }
            }
        }
    }

    /**
     * 设置view 与遮罩的间距，只针对view
     */
    public useGuide setViewPadding(float viewPadding) {
        // Stored as given and used as pixels, unlike the default, which was converted from sp.
        this.viewPadding = viewPadding;
        return this;
    }

    public float getViewPadding() {
        return this.viewPadding;
    }

    /**
     * 设置 文字与view的XY轴偏移 ，单位sp
     */
    public useGuide setRelaPosition(int[][] mRelaPos) {
        this.mRelaPos = mRelaPos;
        getRelaPosition();

        return this;
    }

    public void getRelaPosition() {
        // A row {10, 0, 0, 5} at scale 2 gives xMargin -20 and yMargin 10, moving the text 20 px
        // left and 10 px down.
        float extraX = sp2px(mRelaPos[viewNum][0]);
        float extraY = sp2px(mRelaPos[viewNum][1]);
        float extraR = sp2px(mRelaPos[viewNum][2]);
        float extraB = sp2px(mRelaPos[viewNum][3]);
        xMargin = -extraX + extraR;
        yMargin = -extraY + extraB;
    }

    public useGuide setTextMSize(float textSize) {
        // Converted from sp; the baseline computation in drawHintText uses this value.
        this.textSize = sp2px(textSize);
        textPaint.setTextSize(this.textSize);
        return this;
    }

    public useGuide setTextMColor(int color) {
        this.mColor = color;
        textPaint.setColor(this.mColor);
        return this;
    }

    public useGuide setBtnStyle(Bitmap btnBitmap) {
        this.btnBitmap = btnBitmap;
        return this;
    }


    //引导层开始/结束回调
    public interface onGuideListener {
        public void onStartListener();

        public void onFinishListener();
    }

    public useGuide setOnGuideListener(onGuideListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 显示引导层
     */
    public void showView(final SoftReference<Activity> mActivity) {
        // Added over the activity's content, filling it in both directions.
        mActivity.get().addContentView(this,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 隐藏引导层
     */
    public void removeView() {
        // Hidden first, then detached from its parent.
        this.setVisibility(GONE);
        ((ViewGroup)this.getParent()).removeView(this);
    }

    /**
     * 获取状态栏高度
     */
    public useGuide getStatusBarHeight(Activity mActivity) {
        //获取status_bar_height资源的ID
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // statusHeight stays 0 when the dimen is absent; every drawing step subtracts it from
        // screen y.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return this;
    }

    /*
    * 获取当前view距离屏幕的距离
    * */
    private void getViewLocData(View view) {
        Log.i("绘制信息", "left:=" + view.getLeft() +
                "  top==" + view.getTop() +
                "  right==" + view.getRight() +
                "   bottom==" + view.getBottom());

        int[] location = new int[2];    //用于存放该控件的x、y坐标
        // Screen coordinates are used on the assumption that the overlay's origin sits
        // statusHeight below the top of the screen.
        view.getLocationOnScreen(location);    //获得控件相对于屏幕的坐标
        absoluteX = location[0];
        absoluteY = location[1];
        Log.i("绘制信息", "left:=" + absoluteX
                + "  top==" + absoluteY
                + "  right==" + absoluteX +
                "   bottom==" + absoluteY);
    }

}
