/*
 * Draws a short label inline in text as a filled rounded box with the label centred inside it,
 * taking the place of the spanned characters. Each constructor converts the dp and sp sizes to
 * pixels, works out the box width from the label, and then builds the paints. draw places the box
 * vertically against the font metrics of the surrounding line. getSize reserves the box width plus
 * a right gap. If the label is empty, the constructors return before any field is set: draw then
 * paints nothing, and getSize returns 0 because the float fields keep their default of 0.
 */
package com.nd.smartcan.live.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class IconTextSpan extends ReplacementSpan {
    //背景
    private int mBgColorResId;
    /**
     * Box width in pixels, set once by caculateBgWidth. Both draw and getSize read it, so the
     * reserved space and the painted box always agree.
     */
    private float mBgWidth;
    private float mBgHeight;

    private Paint mBgPaint;

    //文字
    private String mText;
    private int mTextColorResId;
    private float mTextSize;
    private Paint mTextPaint;

    //样式
    private float mRadius;
    /**
     * Space in pixels that getSize reserves after the box but draw leaves empty, so the next
     * character does not touch the label.
     */
    private float mRightMargin;

    private Context mContext;

    /**
     * Uses fixed defaults of a 15dp box height and 13sp text.
     */
    public IconTextSpan(Context context, @ColorRes int colorResId , @ColorRes int textColorResId, String mText) {
        if(TextUtils.isEmpty(mText)){
            return;
        }
        initDefaultValue(context,colorResId,textColorResId, mText);
        //计算icon的宽度
        mBgWidth = caculateBgWidth(mText);
        // Must run after initDefaultValue, because it reads mContext and the colour resource ids
        // that call stores.
        initPaint();
    }

    public IconTextSpan(Context context, @ColorRes int colorResId , @ColorRes int textColorResId, String mText,
                        float bgHeight,float textSize) {
        if(TextUtils.isEmpty(mText)){
            return;
        }
        // Here bgHeight is given in dp and textSize in sp. Both are converted to pixels before the
        // width is measured.
        initDefaultValue(context,colorResId,textColorResId, mText, bgHeight, textSize);
        //计算icon的宽度
        mBgWidth = caculateBgWidth(mText);
        initPaint();
    }

    /**
     * 计算背景的宽度。当文字多于1个字符时按文字宽度加左右内边距计算，否则与背景高度相同
     * @param mText 计算text
     * @return 背景宽度
     */
    private float caculateBgWidth(String mText) {
        // Example at density 2: a label whose ink bounds are 40px wide gets 40 + 8 * 2 = 56px. A
        // single character gets a square box of side mBgHeight.
        if(mText.length()>1){
            Rect boundsTmp = new Rect();
            Paint textPaint = new Paint();
            // Relies on mTextSize already holding pixels, which is why initDefaultValue runs
            // first.
            textPaint.setTextSize(mTextSize);
            textPaint.getTextBounds(mText,0,mText.length(),boundsTmp);
            float paddingWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics());
            return boundsTmp.width() + paddingWidth*2 ;
        }
        return mBgHeight;
    }

    private void initDefaultValue(Context context, @ColorRes int resId, @ColorRes int textColorResId, String mText, float bgHeight, float textSize) {
        // Stores the application context rather than the one passed in, so a span kept inside text
        // does not hold on to an Activity.
        mContext = context.getApplicationContext();
        this.mBgColorResId = resId;
        this.mText = mText;

        // applyDimension multiplies by the screen density. For example, 15dp becomes 30px at
        // density 2.
        mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgHeight,
                mContext.getResources().getDisplayMetrics());
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());

        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                mContext.getResources().getDisplayMetrics());
        mTextColorResId = textColorResId;
    }

    private void initDefaultValue(Context context,  @ColorRes int resId,  @ColorRes int textColorResId, String mText) {
        mContext = context.getApplicationContext();
        this.mBgColorResId = resId;
        this.mText = mText;

        mBgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                mContext.getResources().getDisplayMetrics());
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                mContext.getResources().getDisplayMetrics());

        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                mContext.getResources().getDisplayMetrics());
        mTextColorResId = textColorResId;
    }

    private void initPaint() {
        //初始化背景的画笔
        mBgPaint = new Paint();
        mBgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Covers spans built with empty text, where mContext and the sizes were never set.
        if(TextUtils.isEmpty(mText)){
            return;
        }
        Paint bgPaint = new Paint();
        bgPaint.setColor(mContext.getResources().getColor(mBgColorResId));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);


        //外框的位置
        Paint.FontMetrics fm = paint.getFontMetrics();
        // y is the baseline and ascent is negative. With ascent -30, descent 8 and mBgHeight 30,
        // bgTop = y + 4 - 30 = y - 26. The box then spans y-26 to y+4, sharing its centre y-11
        // with the text span y-30 to y+8.
        float bgTop = y + ((fm.descent - fm.ascent - mBgHeight)/2f) + fm.ascent;
        // The box starts at x and ends at x + mBgWidth. The right margin that follows it is not
        // painted.
        RectF bgRectF = new RectF(x,bgTop,x+ mBgWidth, bgTop + mBgHeight);

        canvas.drawRoundRect(bgRectF,mRadius,mRadius, bgPaint);
        TextPaint tempTextPaint = new TextPaint();
        tempTextPaint.setColor(mContext.getResources().getColor(mTextColorResId));
        tempTextPaint.setTextSize(mTextSize);
        tempTextPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the horizontal middle of the label,
        // which is why the call below uses mBgWidth/2 + x.
        tempTextPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = tempTextPaint.getFontMetrics();
        // Uses top and bottom rather than ascent and descent, so the whole possible glyph extent
        // is centred in the box.
        float textHeight = fontMetrics.bottom-fontMetrics.top;
        // The baseline is set so that the label's top-to-bottom extent sits centred in the box.
        // Subtracting the negative top moves from that extent's top down to the baseline.
        canvas.drawText(mText,mBgWidth/2+x, bgTop + (mBgHeight- textHeight)/2f -fontMetrics.top, tempTextPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Truncates to whole pixels. fm is left untouched, so the line height comes from the
        // surrounding text.
        return (int) (mBgWidth + mRightMargin);
    }

    /**
     * Takes dp and converts it to pixels. It affects only later getSize calls, so the layout has
     * to be measured again to see the change.
     */
    public void setRightMarginDpValue(int rightMargin){
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin,
                mContext.getResources().getDisplayMetrics());
    }

}
