/*
 * Draws a row of `count` equal rectangles and one more rectangle in `moveColor` that marks the
 * current ViewPager page. It does this by acting as that pager's page-change listener. Paints and
 * `spacing` are built once in onAttachedToWindow. The first rectangle's centre is placed in
 * layoutIndicators whenever the size changes. onDraw places each rectangle at `startX + spacing *
 * i` and draws the marker at `moveX`, which the page callbacks update.
 */
package com.dalbevex.djcore.ui.sliderfigure;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dalbevex.djcore.R;

/**
 * 滑动指示器
 */
public class IndicatorView extends View implements ViewPager.OnPageChangeListener{

    public int count; //数量
    public float staticWidth,staticHeight; //常态指示位宽高
    public float moveWidth,moveHeight; //动态指示位宽高
    /**
     * `spacing` is not read from attributes; it is derived as staticWidth + divide when the view
     * is attached.
     */
    public float spacing,divide; //相邻指示位中心距离 指示器间距
    public float startX,moveX; //起点x 移动位置x坐标
    public float moveY,centerY; //移动高度y坐标 中心高度
    public int viewWidth,viewHeight; //控件宽高
    public int moveColor,staticColor; //移动颜色 常态位颜色

    public Paint staticPaint,movePaint; //常态位画笔 移动位画笔
    public int alignType = 0; //指示器对齐方式 0：居中对齐 1：右对齐 默认0
    public float paddingRight = 0; //指示器与父容器右侧间距

    /**
     * No attribute sets this flag, and it is read only in onAttachedToWindow, so it must be set
     * before the view is attached.
     */
    public boolean sameSize;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any attribute left out keeps the field's current value, which is 0 for all of them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        count = typedArray.getInt(R.styleable.IndicatorView_count,count);
        staticWidth = typedArray.getDimension(R.styleable.IndicatorView_staticWidth,staticWidth);
        staticHeight = typedArray.getDimension(R.styleable.IndicatorView_staticHeight,staticHeight);
        moveWidth = typedArray.getDimension(R.styleable.IndicatorView_moveWidth,moveWidth);
        moveHeight = typedArray.getDimension(R.styleable.IndicatorView_moveHeight,moveHeight);
        divide = typedArray.getDimension(R.styleable.IndicatorView_divide,divide);
        moveColor = typedArray.getColor(R.styleable.IndicatorView_moveColor,moveColor);
        staticColor = typedArray.getColor(R.styleable.IndicatorView_staticColor,staticColor);
        alignType = typedArray.getInt(R.styleable.IndicatorView_alignType, alignType);
        paddingRight = typedArray.getDimension(R.styleable.IndicatorView_paddingRight, paddingRight);
        typedArray.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (sameSize) {
            // Turns each rectangle into a square of the smaller side, e.g. 20 by 8 becomes 8 by 8.
            staticWidth = staticHeight = Math.min(staticWidth, staticHeight);
            moveWidth = moveHeight = Math.min(moveWidth, moveHeight);
        }

        staticPaint = new Paint();
        staticPaint.setStyle(Paint.Style.FILL);
        staticPaint.setAntiAlias(true);
        staticPaint.setColor(staticColor);

        movePaint = new Paint();
        movePaint.setAntiAlias(true);
        movePaint.setColor(moveColor);

        // Because spacing is fixed here, setStaticWidth or setDivide called after attach do not
        // move the rectangles until the view is attached again.
        spacing = staticWidth + divide;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutIndicators();
    }

    public final void layoutIndicators() {
        if(alignType == 0) {
            // Centres the row. For example, with width 200, count 3 and spacing 20, startX = (200
            // - 40) / 2 = 80, giving centres at 80, 100 and 120.
            startX = (viewWidth -(count-1)*spacing)/(float)2;
            centerY = viewHeight /(float)2;
        }
        else if (alignType == 1) {
            // Right-aligns the row so the last rectangle's right edge sits paddingRight from the
            // edge. With width 200, count 3, spacing 20, padding 10 and staticWidth 10: startX =
            // 145, the last centre is 185 and its edge is 190. Any other alignType leaves startX
            // and centerY as they were.
            startX = viewWidth - (count-1)*spacing - paddingRight - staticWidth / 2;
            centerY = viewHeight / (float) 2;
        }
        // Resets the marker to the first rectangle.
        moveX = startX;
        moveY = centerY;
    }

    public IndicatorView setCount(int count) {
        this.count = count;
        // A relayout happens only once the view has been measured; with fewer than two pages the
        // view is hidden instead.
        if (count >= 2 && viewHeight > 0) {
            layoutIndicators();
            invalidate();
        }
        setVisibility(count < 2 ? GONE : VISIBLE);

        return this;
    }

    /**
     * These setters ignore 0 and neither recompute spacing nor redraw.
     */
    public IndicatorView setStaticHeight(int staticHeight) {
        if (staticHeight == 0)
            return this;

        this.staticHeight = staticHeight;

        return this;
    }

    public IndicatorView setStaticWidth(int staticWidth) {
        if (staticWidth == 0)
            return this;

        this.staticWidth = staticWidth;

        return this;
    }

    public IndicatorView setDivide(int divide) {
        if (divide == 0)
            return this;

        this.divide = divide;

        return this;
    }

    public IndicatorView setMoveHeight(int moveHeight) {
        if (moveHeight == 0)
            return this;

        this.moveHeight = moveHeight;

        return this;
    }

    public IndicatorView setMoveWidth(int moveWidth) {
        if (moveWidth == 0)
            return this;

        this.moveWidth = moveWidth;

        return this;
    }

    public IndicatorView setMoveColor(int moveColor) {
        if (moveColor == 0)
            return this;

        // The argument is used as a color resource id, so 0 means that no color was given.
        this.moveColor = getResources().getColor(moveColor);

        return this;
    }
    public IndicatorView setStaticColor(int staticColor) {
        if (staticColor == 0)
            return this;

        this.staticColor = getResources().getColor(staticColor);

        return this;
    }

    /**
     * Does not call layoutIndicators, so the new alignment shows only after the next size change
     * or setCount.
     */
    public IndicatorView setAlignType(int alignType){
        this.alignType = alignType;
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制常态位
        for(int i=0;i<count;i++) {
            canvas.drawRect(startX - staticWidth/2 + spacing*i,centerY - staticHeight/(float)2,
                    startX + staticWidth/(float)2 + spacing*i,centerY + staticHeight/(float)2,
                    staticPaint);

        }
        //绘制当前页的位置
        canvas.drawRect(moveX - moveWidth/(float)2,moveY - moveHeight/(float)2,
                moveX + moveWidth/(float)2,moveY + moveHeight/(float)2,
                movePaint);

    }

    /**
     * Slides the marker in step with the swipe. For example, position 1, offset 0.5 and spacing 20
     * give moveX = startX + 30.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        float length = positionOffset * spacing;
        //最后一页不随滑动偏移
        if(position == count - 1)
            length = 0;
        moveX = startX + spacing * position + length;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps the marker to the selected page's rectangle, with no offset.
        moveX = startX + spacing * position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
