/*
 * Highlights the number at the start of its text. setText finds a leading run of digits and dots,
 * inserts a space after it, and gives that run priceColor and a size of sizeRatio times the text
 * size. The attribute constructors reapply the text once the colour and ratio are read, because
 * text given in XML reaches setText while the super constructor is still running.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalbevex.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceTextView extends AppCompatTextView {
    public int priceColor;
    /**
     * Relative size for the number span; 1.3 when not set.
     */
    public float sizeRatio;
    // Left without an initializer so that text set during the super constructor is kept.
    private CharSequence rawText;

    public PriceTextView(Context context) {
        super(context);
        priceColor = getResources().getColor(R.color.price);
        sizeRatio = 1.3F;
    }
    public PriceTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
        priceColor = typedArray.getColor(R.styleable.PriceTextView_priceColor,  getResources().getColor(R.color.price));
        sizeRatio = typedArray.getFloat(R.styleable.PriceTextView_sizeRatio,  1.3F);
        typedArray.recycle();
        // During super the fields were still 0, so the first formatting used colour 0 and ratio 0;
        // setting rawText again redoes it with the real values.
        if (rawText != null && rawText.length() > 0) setText(rawText);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
        priceColor = typedArray.getColor(R.styleable.PriceTextView_priceColor,  getResources().getColor(R.color.price));
        sizeRatio = typedArray.getFloat(R.styleable.PriceTextView_sizeRatio,  1.3F);
        typedArray.recycle();
        if (rawText != null && rawText.length() > 0) setText(rawText);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        // The pattern is anchored and may match the empty string, so text that does not start with
        // a digit or a dot gives an empty match and is set unchanged.
        Pattern pattern = Pattern.compile("^[0-9]*[\\.]*[0-9]*");
        String number = null;
        if (text != null && text.length() > 0) {
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                number = matcher.group();
            }
        }
        // For "12.5元" the match is "12.5", the text becomes "12.5 元", and characters 0 to 4 get
        // the colour and size spans; the added space stays outside them.
        if (number != null && number.length() > 0) {
            int len = number.length();
            SpannableString spannableString = new SpannableString(text.toString().replace(number, number + " "));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(priceColor);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeRatio);
            spannableString.setSpan(colorSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        } else {
            super.setText(text, type);
        }
    }
}
