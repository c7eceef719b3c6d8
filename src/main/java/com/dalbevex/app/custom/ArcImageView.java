/*
 * Clips its image to a shape whose bottom edge is a downward curve. The path runs from the
 * top-left corner down the left side, along a quadratic curve to the right side, and back along
 * the top. arcHeight is read from XML through designPxToPx. The measured width and height fields
 * set the layout size and the curve's lowest control point.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import common.util.CommonUtils;

import com.dalbevex.app.R;

public class ArcImageView extends AppCompatImageView {
    public int viewWidth;
    public int viewHeight;
    public int arcHeight;

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        arcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        arcHeight = CommonUtils.designPxToPx(context, arcHeight);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The control point sits at the bottom centre, so the curve's midpoint lies arcHeight/2
        // above the bottom. With a height of 200 and an arcHeight of 40, the sides end at 160 and
        // the middle reaches 180.
        Path path = new Path();
        path.moveTo(0, 0);//起点
        path.lineTo(0, getHeight() - arcHeight);
        path.quadTo(getWidth() / 2, viewHeight, getWidth(), viewHeight - arcHeight);
        path.lineTo(getWidth(), 0);
        path.close();

        // Clipping before super.onDraw limits the image drawing to the path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Width and height are updated only for EXACTLY specs; otherwise the previous value is
        // reused, which is 0 before any exact measure.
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

    /**
     * Takes pixels directly, with no designPxToPx conversion, and redraws.
     */
    public void setmArcHeight(int arcHeight) {
        this.arcHeight = arcHeight;
        invalidate();
    }
}
