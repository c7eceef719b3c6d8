/*
 * Draws its shape in two passes with one reused Paint. The first pass fills a rectangle covering
 * all but the bottom arcHeight pixels, and the second fills a quadratic curve across that
 * rectangle's bottom edge. Both passes use the size from onMeasure, which accepts only exact width
 * and height specs and keeps the previous value, 0 at first, for any other spec.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import common.util.CommonUtils;

import com.dalbevex.app.R;

/**
 * Fills a bar in arcColor whose bottom edge bulges down in a curve. The arc height comes from
 * arcHeight passed through CommonUtils.designPxToPx, and the colour from arcViewColor.
 */
public class ArcView extends View {
    public int viewWidth;
    public int viewHeight;
    public int arcHeight;
    /**
     * Fill colour from arcViewColor, defaulting to #303F9F when the attribute is absent.
     */
    public int arcColor;
    public Paint paint;
    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        arcHeight = CommonUtils.designPxToPx(context, arcHeight);
        arcColor = typedArray.getColor(R.styleable.ArcView_arcViewColor, Color.parseColor("#303F9F"));
        paint = new Paint();
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arcColor);

        // With a height of 120 and an arcHeight of 40, the rectangle covers rows 0 to 80.
        Rect mRect = new Rect(0, 0, viewWidth, viewHeight - arcHeight);
        canvas.drawRect(mRect, paint);

        // The open path is filled as if closed by a straight line between its ends, so only the
        // area between that line and the curve is painted. The control point at the bottom centre
        // makes the curve reach height minus arcHeight/2 at the middle, which is 100 in the
        // example above rather than the full height.
        Path path = new Path();
        path.moveTo(0, viewHeight - arcHeight);//起点
        path.quadTo(viewWidth / 2, viewHeight,  viewWidth, viewHeight - arcHeight);

        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
