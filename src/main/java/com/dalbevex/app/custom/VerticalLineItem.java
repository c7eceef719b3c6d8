/*
 * Layout that inflates a given layout into itself and draws a vertical line below the child tagged
 * "VerticalLine", from that child's bottom plus lineOffset down to the layout's height minus
 * lineOffset. configure sets the layout and line options and turns drawing on, and draw then
 * paints the line over the children, solid for style 0 or as dots for style 1.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.al.AutoLinearLayout;

import app.log.Logger;

public class VerticalLineItem extends AutoLinearLayout {
    /**
     * 是否显示竖线
     */
    public boolean showLine = true;
    /**
     * 竖线颜色
     */
    public int lineColor = Color.GRAY;
    /**
     * 竖线样式  0:实心，1：虚心
     */
    public int lineStyle = 0;
    /**
     * 填充的布局View
     */
    public View inflatedView;
    /**
     * 竖线起点参照View
     */
    public View lineView;
    /**
     * 竖线偏移量
     */
    public int lineOffset = 5;

    /**
     * Each constructor gives the same default params: full width, with the height wrapping the
     * content.
     */
    public VerticalLineItem(Context context) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public VerticalLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public VerticalLineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

    }

    public VerticalLineItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    public VerticalLineItem configure(int layoutId, boolean showLine, int lineColor, int lineStyle, int lineOffset) {
        // With attachToRoot true, inflate returns the root, so inflatedView is this layout itself.
        inflatedView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        lineView = inflatedView.findViewWithTag("VerticalLine");
        this.showLine = showLine;
        this.lineColor = lineColor;
        this.lineStyle = lineStyle;
        this.lineOffset = lineOffset;
        // A layout without a background skips draw, so drawing is turned on for the line.
        setWillNotDraw(false);
        if (lineView != null) invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first so the line is painted on top of the children.
        super.draw(canvas);

        //画竖线
        if (lineView != null && showLine) {
            // getLeft and getBottom are relative to lineView's parent, so they match this canvas
            // only when lineView is a direct child of this layout.
            int leftPadding = lineView.getLeft();
            // Integer halving: a width of 25 puts the line at left + 12.
            float startX = leftPadding + lineView.getWidth() / 2;
            float startY = lineView.getBottom() + lineOffset;
            Paint paint = new Paint();
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2);
            int stopY = inflatedView.getHeight() - lineOffset;
            Logger.log("hh", "---------stopY-----:" + stopY);
            if (lineStyle == 0) {
                canvas.drawLine(startX, startY, startX, stopY, paint);
            } else if (lineStyle == 1) {
                // Dots of radius 4 start 6 px below startY and repeat every 20 px while above
                // stopY; startY 50 and stopY 110 give dots at 56, 76 and 96. Any other lineStyle
                // value draws nothing.
                float y = startY;
                y += 6;
                while (y < stopY) {
                    canvas.drawCircle(startX, y, 4, paint);
                    y += 20;
                }
            }

        }
    }
}
