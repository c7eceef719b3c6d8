/*
 * Custom View that draws an image inset by cornerRadius and, over its top-right corner, a filled
 * circle of radius cornerRadius, optionally with centered text. The constructor reads attributes,
 * onAttachedToWindow builds both paints, and onMeasure caches the size. onDraw uses all three, so
 * drawing depends on attach and measure having happened. Setters change fields and, except the
 * color and radius setters, request a redraw.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalbevex.djcore.R;

/**
 * Description: 右上角带有颜色点的图片View自定义扩展
 */

public class ImageCirclePoint extends View {
    //图片
    public Drawable drawable;
    //填充颜色
    public int fillColor;
    //半径
    public float cornerRadius;
    //View高度
    public int viewHeight;
    //View宽度
    public int viewWidth;
    //是否显示有右上角圆点
    public boolean showRightCorner;
    //是否有圆点数字/文字显示
    public boolean hasPointFigure;
    //圆点数字文字
    public String pointFigure;
    //圆点填充画笔
    public Paint fillPaint;
    public Paint textPaint;

    /**
     * Reads no attributes: color and radius stay 0, with no image and no figure.
     */
    public ImageCirclePoint(Context context) {
        super(context);
    }

    public ImageCirclePoint(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageCirclePoint);
        fillColor = typedArray.getColor(R.styleable.ImageCirclePoint_rightCornerCircleFillColor, fillColor);
        cornerRadius = typedArray.getDimension(R.styleable.ImageCirclePoint_rightCornerCircleRadius, cornerRadius);
        showRightCorner = typedArray.getBoolean(R.styleable.ImageCirclePoint_isShowRightCornerCircle, showRightCorner);
        //未指定时默认不显示数字/文字，只显示圆点
        hasPointFigure = typedArray.getBoolean(R.styleable.ImageCirclePoint_hasPointFigure, false);
        //设置图片资源
        setDrawable(typedArray.getDrawable(R.styleable.ImageCirclePoint_image));
        pointFigure = typedArray.getString(R.styleable.ImageCirclePoint_pointFigure);

        typedArray.recycle();
    }

    public void setRightCornerCircleVisible(boolean showRightCorner) {
        this.showRightCorner = showRightCorner;
        invalidate();
    }
    public Drawable getDrawable() {
        return drawable;
    }

    public String getPointFigure() {
        return pointFigure;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // Color is copied from fillColor at attach time; setRightCornerCircleFillColor updates it
        // later.
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        //文字样式
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Figure text is drawn in the text_white color resource.
        textPaint.setColor(getResources().getColor(R.color.text_white));
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            // A BitmapDrawable is drawn as a bitmap. It is inset by cornerRadius on every side: a
            // 100x80 view with radius 10 draws it at (10,10)-(90,70).
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            Bitmap b = bd.getBitmap();
            Rect srcRect = null; //表示需要显示bitmap的区域，null表示全部显示
            Rect dstRect = new Rect((int) cornerRadius, (int) cornerRadius, (int) (viewWidth - cornerRadius), (int) (viewHeight - cornerRadius));
            canvas.drawBitmap(b, srcRect, dstRect, null);
        } else if (getDrawable() != null) {
            getDrawable().setBounds((int) cornerRadius, (int) cornerRadius, (int) (viewWidth - cornerRadius), (int) (viewHeight - cornerRadius));
            getDrawable().draw(canvas);
        }

        // The plain dot is centered at (viewWidth - r, r), so it touches the top and right edges;
        // a 100-wide view with r 10 centers it at (90,10).
        if (showRightCorner && !hasPointFigure) {
            //绘制右上角无数字无文字的小圆点
            //x:圆心横坐标;y:圆心纵坐标;radius:半径;paint:绘制时所使用的画笔
            canvas.drawCircle(viewWidth - cornerRadius, cornerRadius, cornerRadius, fillPaint);
        }

        // This branch does not check showRightCorner, so hiding the corner does not hide a figure
        // dot.
        if (pointFigure != null && !"".equals(pointFigure) && hasPointFigure) {
            //绘制右上角带数字/文字的小圆点
            canvas.drawCircle(viewWidth - cornerRadius, cornerRadius, cornerRadius, fillPaint);
            //根据内容长度动态设置文字大小
            textPaint.setTextSize(getTextSize());
            textPaint.setTextAlign(Paint.Align.CENTER);
            //文字垂直居中
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Baseline y = r - (ascent + descent)/2; with ascent -20, descent 5 and r 10 that is
            // 17.5, which centers the glyphs on the circle's center.
            canvas.drawText(pointFigure, viewWidth - cornerRadius, cornerRadius - (fontMetrics.descent - (fontMetrics.descent - fontMetrics.ascent) / 2), textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw; a draw before the first measure uses 0 for both.
        viewHeight = getMeasuredHeight();//获取控件高度
        viewWidth = getMeasuredWidth();//获取控件宽度
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.invalidate();
    }

    public void setPointFigure(String pointFigure) {
        this.pointFigure = pointFigure;
        // Null also counts as non-empty here, so only "" turns the plain dot off.
        this.showRightCorner = !"".equals(pointFigure);
        this.invalidate();
    }

    public void setRightCornerCircleFillColor(int fillColor) {
        // Takes a color resource id, not a color value.
        this.fillColor = getResources().getColor(fillColor);
        if (fillPaint != null) {
            fillPaint.setColor(this.fillColor);
        }
    }

    public void setRightCornerCircleRadius(int cornerRadius) {
        // Takes a dimension resource id; no redraw is requested.
        this.cornerRadius = getResources().getDimension(cornerRadius);
    }

    /**
     * The view's height, not the circle's, sets the size: measured height halved with int
     * division, times 0.6 for one char, 0.5 for two, and 0.4 for three or more; a 41px-high view
     * with "99" gives 20 * 0.5 = 10.
     */
    private Float getTextSize(){
        float scale = 0.6f;
        //意味着动态设置文字占据圆心高的百分比
        if (pointFigure.length() >= 3) {
            scale = 0.4f;
        } else if (pointFigure.length() >= 2) {
            scale = 0.5f;
        }

        //半径的两倍等于高度
        return getMeasuredHeight() / 2 * scale;
    }
}
