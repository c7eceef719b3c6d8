/*
 * Abstract relative-layout base for area views: each of its four constructors runs the superclass
 * constructor, then initialize, which builds the content through createView and then calls onShow
 * followed by onHide.
 */
package com.dalbevex.app.area.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zhy.al.AutoRelativeLayout;

import app.area.api.AreaView;

public abstract class BaseArea extends AutoRelativeLayout implements AreaView
{
    public BaseArea(Context context)
    {
        super(context);
        initialize(context );
    }

    public BaseArea(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public BaseArea(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public BaseArea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
    /**
     * Runs inside the constructor, before any subclass field initializers, so createView, onShow
     * and onHide must not depend on subclass fields.
     */
    public final void initialize(Context context)
    {
        // 加载布局
        createView(context, LayoutInflater.from(context));
        onShow(context);
        onHide(context);
    }
}
