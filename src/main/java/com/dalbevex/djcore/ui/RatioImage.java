/*
 * ImageView sized by ratios in two independent ways. If hwRatio is positive, onMeasure forces the
 * height to width times hwRatio. If wwRatioG and hwRatioG are both positive, applyRatio, posted
 * after inflation, sets the layout params from the screen width and stretches the image with
 * FIT_XY. An optional shadow paints a translucent black layer over the whole view after the image.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevex.djcore.R;

import lib.util.ScreenMetrics;

/**
 * 根据比例调整显示的图片宽高大小
 */

public class RatioImage extends AppCompatImageView {
    //高度比例
    public float hwRatio = 0;
    //高度比例
    public float hwRatioG = 0;
    //宽度比例
    public float wwRatioG = 0;

    /**
     * When true, onDraw dims the whole view; refreshShadow redraws only in that case.
     */
    public boolean shadow = false;

    /**
     * Reads no attributes, so every ratio is 0 and neither sizing path runs unless applyRatio is
     * called with positive values.
     */
    public RatioImage(Context context) {
        super(context);
    }

    public RatioImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RatioImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context c, AttributeSet attrs) {
        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.RatioImage);
        hwRatio = a.getFloat(R.styleable.RatioImage_hwRatio, 0);
        hwRatioG = a.getFloat(R.styleable.RatioImage_hwRatioG, 0);
        wwRatioG = a.getFloat(R.styleable.RatioImage_wwRatioG, 0);
        shadow = a.getBoolean(R.styleable.RatioImage_isShadow, false);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width spec of 300 with hwRatio 0.5 gives an EXACTLY height of 150; the
        // product is truncated to int.
        int measureSpec = (hwRatio > 0) ? MeasureSpec.makeMeasureSpec(
                (int) (measuredWidth * hwRatio), MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, measureSpec);//重新定义View大小
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 重新设置图片大小
        // Posted, because a child gets its layout params only when its parent adds it after
        // inflation; the post runs once the view is attached.
        post(new Runnable() {
            @Override
            public void run() {
                applyRatio(getContext(), wwRatioG, hwRatioG);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadow) {
            Paint paint = new Paint();
            // Alpha 100 of 255, so about 39% black lies over the image.
            paint.setARGB(100, 0, 0, 0);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new Rect(0, 0, getWidth(),
                    getHeight()), paint);
        }
    }

    public void refreshShadow() {
        if (shadow) {
            invalidate();
        }
    }

    /**
     * 重新设置图片大小
     *
     * @param context  上下文
     * @param wwRatioG 图片显示区域宽度占屏幕宽度的比例
     * @param hwRatioG 图片显示区域高度与宽度的比例
     */
    public void applyRatio(Context context, float wwRatioG, float hwRatioG) {
        // Both ratios must be positive; otherwise the layout params stay as they are.
        if (!(wwRatioG > 0 && hwRatioG > 0)) {
            return;
        }
        // With a first ScreenMetrics value of 1080, wwRatioG 0.5 and hwRatioG 0.75 give w 540 and
        // h 405. If hwRatio is also positive, onMeasure still recomputes the height from the
        // width.
        float w = ScreenMetrics.getScreenSize(context, true)[0] * wwRatioG;
        float h = w * hwRatioG;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = (int) h;
        lp.width = (int) w;
        setLayoutParams(lp);
        setScaleType(ScaleType.FIT_XY);
        refreshShadow();
    }
}
