/*
 * Draws a rounded, bordered box with centred text, sized from attributes and its current text. The
 * constructor reads colours, sizes, radius, times and strings from the CountDownTimerView
 * styleable, shows the title first and builds three paints. setDrawText replaces displayText with
 * a number plus optional suffix and redraws. onMeasure stores width and height in fields that
 * onDraw uses for its shapes.
 */
package com.dalbevex.djcore.ui.countdowntimer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalbevex.djcore.R;

import app.common.support.helper.StringResources;

public class CountDownTimerView extends View{

    public Paint backgroundPaint;
    public Paint textPaint;
    //边框
    public Paint borderPaint;
    public float borderWidth = 2f;
    public int borderColor;
    //背景颜色
    public int backgroundColor;
    //文字颜色
    public int textColor;
    //文字大小
    public float textSize;
    //宽高
    public int height,width;
    //圆角
    public float cornerRadius;
    //倒计时的时长
    public int totalTime;
    //刷新的间隔
    public int refreshTime;
    //倒计时内容
    public String countDownContent;
    //默认标题
    public String title;
    //绘制的文字
    public String displayText;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        // Each attribute falls back to the field's current value, so a missing colour or size is 0
        // and a missing border width is 2 px; missing strings are null, and a null title means no
        // text at first.
        super(context, attrs);
        //获取到自定义的样式
        TypedArray styledTypeArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerView);
        //获取到背景色(默认是透明的)
        backgroundColor = styledTypeArray.getColor(R.styleable.CountDownTimerView_backgroundColor, backgroundColor);
        //获取到文字颜色
        textColor = styledTypeArray.getColor(R.styleable.CountDownTimerView_textColor, textColor);
        //获取到文字大小
        textSize = styledTypeArray.getDimension(R.styleable.CountDownTimerView_textSize,textSize);
        //获取到默认圆角
        cornerRadius = styledTypeArray.getDimension(R.styleable.CountDownTimerView_cornerRadian,cornerRadius);
        //倒计时的默认时间
        totalTime = styledTypeArray.getInteger(R.styleable.CountDownTimerView_totalTime,totalTime);
        //刷新时间
        refreshTime = styledTypeArray.getInteger(R.styleable.CountDownTimerView_refreshTime,refreshTime);
        //内容提示
        countDownContent =  styledTypeArray.getString(R.styleable.CountDownTimerView_countDownContent);
        //为显示的标题默认值
        title=  styledTypeArray.getString(R.styleable.CountDownTimerView_title);
        //边框的默认颜色
        borderColor =  styledTypeArray.getColor(R.styleable.CountDownTimerView_borderColor,borderColor);
        //边框的大小
        borderWidth =  styledTypeArray.getDimension(R.styleable.CountDownTimerView_borderWidth,borderWidth);
        //回收对应的资源
        styledTypeArray.recycle();
        //刚开始的时候为显示标题
        displayText = title;

        //设置背景画笔Paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        //设置文字画笔
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Centre alignment makes the x given to drawText the middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);

        //设置边框画笔Paint
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
    }

    /**
     * 设置对应的倒计时提示
     */
    private void setDrawText(int rateTime){
        //提示默认值
        String showText = "";
        // The number is joined with an empty string through StringResources.join, then a non-empty
        // countDownContent is appended as a suffix.
        showText = StringResources.join(rateTime,showText);
        //是否需要追加后缀
        if (!TextUtils.isEmpty(countDownContent)){
            StringBuilder builder = StringResources.newBuilder(showText);
            builder.append(countDownContent);
            showText = builder.toString();
        }
        setDrawText(showText);
    }

    /**
     * 设置对应的倒计时提示
     */
    private void setDrawText(String text){
        this.displayText = text;
        // invalidate only redraws, so the measured size is not recomputed for the new text.
        invalidate();
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background fills the measured width and height; the border is inset by half its
        // stroke so the stroke stays inside, e.g. width 100 and border 2 span 1 to 99.
        super.onDraw(canvas);
        //开始绘制背景
        RectF backGroundRectF = new RectF(0,0,width,height);
        //绘制背景圆角
        canvas.drawRoundRect(backGroundRectF,cornerRadius,cornerRadius,backgroundPaint);
        //绘制边框Rect的偏移设置
        RectF borderRectF = new RectF(borderWidth/2,borderWidth/2,width-(borderWidth/2),height-(borderWidth/2));
        //绘制边框的圆角
        canvas.drawRoundRect(borderRectF,cornerRadius,cornerRadius,borderPaint);
        //有显示的内容
        if (!TextUtils.isEmpty(displayText)){
            Rect bounds = new Rect();
            // The baseline sits half the text height below the centre to centre the text
            // vertically; width/2 and height/2 are integer divisions.
            textPaint.getTextBounds(displayText,0,displayText.length(),bounds);
            //绘制文字
            canvas.drawText(displayText,width/2,height/2+bounds.height()/2,textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //文字的属性
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(displayText)) {
            textPaint.getTextBounds(displayText,0,displayText.length(),bounds);
        }
        //宽度
        if (widthSpecMode == MeasureSpec.EXACTLY){
            //宽度距离父类布局
            width = MeasureSpec.getSize(widthMeasureSpec);
        }else {
            // Text bounds plus horizontal padding, and the width only grows because the field
            // keeps earlier values: 80 px text with padding 10 + 10 gives 100, and later 60 px
            // text still gives 100.
            int desiredWidth = (int) (bounds.width()+getPaddingLeft()+getPaddingRight());
            if (desiredWidth > width){
                width = desiredWidth;
            }
        }
        //高度
        if (heightSpecMode == MeasureSpec.EXACTLY){
            height = MeasureSpec.getSize(heightMeasureSpec);
        }else {
            // Height is recomputed each pass and can shrink; with no text only padding counts.
            height = (int) (bounds.height()+getPaddingTop()+getPaddingBottom());
        }
        setMeasuredDimension(width,height);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
