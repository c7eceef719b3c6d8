/*
 * Draws a ring chart. Wedges built from a list of ratios and a matching list of colours are drawn
 * in turn around the centre, and then a white disc of innerRadius covers the middle to leave a
 * ring. Sizes read from XML pass through CommonUtils.designPxToPx. The XML constructors start with
 * a single full grey wedge until setData supplies real lists.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import common.util.CommonUtils;

import com.dalbevex.app.R;

import java.util.ArrayList;
import java.util.List;

public class AnnularRatioView extends View {
    public int radius = 250;
    public int innerRadius = 50;
    public float centerX = 0;
    public float centerY = 0;
    public float startAngle=0;
    public List<Integer> colors=null;
    public List<Float> ratios=null;

    /**
     * Uses radius and innerRadius as given, without the designPxToPx conversion, and leaves colors
     * and ratios null, so setData must run before the view is drawn.
     */
    public AnnularRatioView(Context context, int radius, int innerRadius, float startAngle) {
        super(context);
        this.radius = radius;
        this.innerRadius = innerRadius;
        this.startAngle = startAngle;
    }

    public AnnularRatioView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initAttrs(context, attrs);
    }

    public AnnularRatioView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public AnnularRatioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Only when attrs is non-null are the sizes, the angle and the default one-entry lists set;
     * otherwise the field defaults stay.
     */
    public void initAttrs(Context context, AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnnularRatioView);
            radius = typedArray.getDimensionPixelSize(R.styleable.AnnularRatioView_radius, 0);
            radius = CommonUtils.designPxToPx(getContext(), radius);
            innerRadius = typedArray.getDimensionPixelSize(R.styleable.AnnularRatioView_innerRadius, 0);
            innerRadius = CommonUtils.designPxToPx(getContext(), innerRadius);
            startAngle = typedArray.getFloat(R.styleable.AnnularRatioView_startAngle, 0);

            ratios = new ArrayList<>();
            ratios.add(1f);
            colors = new ArrayList<>();
            colors.add(Color.parseColor("#E8E8E8"));

            typedArray.recycle();
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<Float> ratios, List<Integer> colors) {
        this.ratios = ratios;
        this.colors = colors;

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = (getRight() - getLeft()) / 2.0F;
        centerY = (getBottom() - getTop()) / 2.0F;
        RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        float angle = startAngle;
        // The loop is driven by colors, so ratios needs at least as many entries. Each wedge
        // sweeps 360 * ratio degrees from where the last one ended: with startAngle -90 and ratios
        // 0.25 and 0.75, the wedges span -90 to 0 and 0 to 270. Ratios that sum below 1 leave a
        // gap.
        for(int i = 0; i < colors.size(); i++) {
            mPaint.setColor(colors.get(i));
            float swpeep = 360 * ratios.get(i);
            canvas.drawArc(rect, angle, swpeep, true, mPaint);
            angle+=swpeep;
        }

        Paint mPaint2 = new Paint();
        mPaint2.setColor(Color.parseColor("#ffffff"));
        // Drawn after the wedges so it covers their centre; with radius 250 and innerRadius 50 the
        // visible band is 200 pixels thick.
        canvas.drawCircle(centerX, centerY, innerRadius, mPaint2);
    }
}
