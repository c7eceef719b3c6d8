/*
 * Draws an ID-card scanning overlay and animates it by requesting a new frame from every draw.
 * onLayout sizes a card rectangle to the view using aspectRatio and sizeScale and places it at a
 * fixed top offset. onDraw dims everything outside that rectangle, draws corner brackets, shows
 * either the face or the emblem image depending on faceSide, and moves a scan-line bitmap down the
 * card. getPosition reports the same rectangle as fractions of the view size, so it is only
 * meaningful after layout.
 */
package com.dalbevex.idscanlib.idcard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import common.util.CommonUtils;

import com.dalbevex.idscanlib.R;

public class IDCardIndicator extends View {

    /**
     * Fraction of the limiting view dimension (width or height) that the card frame takes.
     */
    public float sizeScale = 0.92f;
    /**
     * Card width divided by card height; onLayout compares the view's own width/height ratio
     * against it.
     */
    public float aspectRatio = 1.578f;
    public Paint borderPaint = null;
    public Paint bitmapPaint = null;
    public Rect cardRect = null;
    public Rect tempRect = null;
    public int frameCount = 0;
    public int scanLineY;
    /**
     * Static, so every instance shares it; it shrinks the scan line by this many pixels from the
     * card's left and right edges.
     */
    public static int horizontalInset = 0;
    public int scanLimitY;

    /**
     * When true, the next onDraw reads the scan line's start and limit from cardRect; it is only
     * cleared, so later layouts do not move the limit.
     */
    public boolean needsInit = true;
    public boolean faceSide = true;
    /**
     * Pixels that each corner bracket arm is moved inward from the card edge.
     */
    public int cornerOffset = 5;

    public IDCardIndicator(Context context) {
        super(context);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IDCardIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by all three constructors before any layout or draw; onDraw later overwrites
     * borderPaint's style, colour and width on every frame.
     */
    public final void init() {
        cardRect = new Rect();
        tempRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0x20FFFFFF);

        bitmapPaint = new Paint();
        bitmapPaint.setStrokeWidth(7);
    }

    /**
     * Divides each edge by the view size, e.g. left 44 in a 1080-wide view gives about 0.041;
     * before the first layout both are zero and the results are NaN.
     */
    public RectF getPosition() {
        RectF rt = new RectF();
        rt.left = (float)cardRect.left / getWidth();
        rt.top = (float)cardRect.top / getHeight();
        rt.right = (float)cardRect.right / getWidth();
        rt.bottom = (float)cardRect.bottom / getHeight();
        return rt;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        int sizeX = width >> 1;
        int cardWidth = 0;
        int cardHeight = 0;

        // fit the card frame by aspect ratio; cardWidth ends up as half the frame width
        if ((float)width / (float)height < aspectRatio) {
            // Taken when the view is narrower than the card shape, e.g. 1080x1920: cardWidth =
            // (int)(1080*0.92) = 993, cardHeight = (int)(993/1.578) = 629, half width 496, so left
            // 44 and right 1036 around sizeX 540.
            cardWidth = (int)((float)width * sizeScale);
            cardHeight = (int)((float)cardWidth / aspectRatio);
            cardWidth /= 2;
        } else {
            // Taken when the view is at least as wide as the card shape, e.g. 1920x1080:
            // cardHeight 993, cardWidth (int)(993*1.578) = 1566, half 783, giving left 177 and
            // right 1743.
            cardHeight = (int)((float)height * sizeScale);
            cardWidth = (int)((float)cardHeight * aspectRatio);
            cardWidth /= 2;
        }

        cardRect.left = sizeX - cardWidth;
        // The vertical position does not depend on the view height; only the width and height of
        // the frame are fitted.
        cardRect.top = CommonUtils.designPxToPx(getContext(),576);
        cardRect.right = sizeX + cardWidth;
        cardRect.bottom = cardRect.top + cardHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Four rectangles of 0x66 alpha black cover the areas above, below, left and right of the
        // card, leaving the card itself undimmed.
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0x66000000);
        tempRect.set(0,  0, getWidth(), cardRect.top);
        canvas.drawRect(tempRect, borderPaint);
        tempRect.set(0,  cardRect.bottom, getWidth(), getHeight());
        canvas.drawRect(tempRect, borderPaint);
        tempRect.set(0, cardRect.top, cardRect.left, cardRect.bottom);
        canvas.drawRect(tempRect, borderPaint);
        tempRect.set(cardRect.right, cardRect.top, getWidth(), cardRect.bottom);
        canvas.drawRect(tempRect, borderPaint);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(getResources().getColor(R.color.white));
        borderPaint.setStrokeWidth(12);


        // Bracket arm length scales with card height, e.g. 629 / 13 = 48 pixels.
        int h = cardRect.height() / 13;

        canvas.drawLine(cardRect.left, cardRect.top+cornerOffset, cardRect.left + h, cardRect.top+cornerOffset, borderPaint);
        canvas.drawLine(cardRect.left + cornerOffset, cardRect.top, cardRect.left + cornerOffset, cardRect.top + h, borderPaint);

        canvas.drawLine(cardRect.right, cardRect.top+cornerOffset, cardRect.right - h, cardRect.top+cornerOffset, borderPaint);
        canvas.drawLine(cardRect.right - cornerOffset, cardRect.top, cardRect.right - cornerOffset, cardRect.top + h, borderPaint);

        canvas.drawLine(cardRect.left, cardRect.bottom - cornerOffset, cardRect.left + h, cardRect.bottom - cornerOffset, borderPaint);
        canvas.drawLine(cardRect.left + cornerOffset, cardRect.bottom, cardRect.left + cornerOffset, cardRect.bottom - h, borderPaint);

        canvas.drawLine(cardRect.right, cardRect.bottom - cornerOffset, cardRect.right - h, cardRect.bottom - cornerOffset, borderPaint);
        canvas.drawLine(cardRect.right - cornerOffset, cardRect.bottom, cardRect.right - cornerOffset, cardRect.bottom - h, borderPaint);

        borderPaint.setColor(getResources().getColor(R.color.common_ff6666));
        // Keeps the counter cycling through 1 to 101.
        if (frameCount > 100) {
            frameCount = 0;
        }
        frameCount += 1;

        Paint paint = bitmapPaint;
        Rect target = new Rect();
        // Image bounds are offsets and sizes in design pixels measured from the card's top-left
        // corner, so the image moves with cardRect.
        if (faceSide) {

            target.left = cardRect.left + CommonUtils.designPxToPx(getContext(),590);
            target.right = target.left +  CommonUtils.designPxToPx(getContext(),250);
            target.top = cardRect.top + CommonUtils.designPxToPx(getContext(),136);
            target.bottom = target.top +  CommonUtils.designPxToPx(getContext(),270);
            canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.face)).getBitmap(),null,target,paint);

        } else {
            target.left = cardRect.left + CommonUtils.designPxToPx(getContext(),108);
            target.right = target.left +  CommonUtils.designPxToPx(getContext(),182);
            target.top = cardRect.top +CommonUtils.designPxToPx(getContext(),74);
            target.bottom = target.top +  CommonUtils.designPxToPx(getContext(),173);

            canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable( R.drawable.emblem)).getBitmap(),null,target,paint);
        }

        // scan line moves down 5px per frame and wraps back to the top
        if (needsInit) {
            needsInit = false;
            scanLineY = cardRect.top;
            scanLimitY = cardRect.bottom - 30;
        }
        // With a card 629 tall the limit is top+599; the line is drawn at top+5, top+10 … top+595,
        // and on the 120th step it reaches top+600 and restarts at top.
        scanLineY = scanLineY + 5;
        if (scanLineY >= scanLimitY) {
            scanLineY = cardRect.top;
        }

        Rect scanLine = new Rect();
        scanLine.left = cardRect.left + horizontalInset;
        scanLine.right = cardRect.right - horizontalInset;
        scanLine.top = scanLineY;
        // The scan bitmap is stretched into a band 20 pixels tall, so it never extends below the
        // card bottom while it stays under the 30-pixel limit margin.
        scanLine.bottom = scanLineY + 20;
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.scan_line)).getBitmap(),null,scanLine,paint);

        // Schedules the next draw, which keeps the scan line moving for as long as the view is
        // drawn.
        invalidate();
    }

    /**
     * Takes effect on the next frame, since onDraw already redraws continuously.
     */
    public void setFaceSide(boolean faceSide) {
        this.faceSide = faceSide;
    }
}
