/*
 * The same construction sequence as BaseArea, on a RecyclerView: each of the three constructors
 * ends in initialize, which calls createView, onShow and onHide in that order.
 */
package com.dalbevex.app.area.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.area.api.AreaView;

public abstract class RecyclerArea extends RecyclerView implements AreaView
{
    public RecyclerArea(Context context)
    {
        super(context);
        initialize(context);
    }

    public RecyclerArea(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    public RecyclerArea(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Runs during construction, before subclass field initializers, so the three callbacks cannot
     * rely on them.
     */
    public final void initialize(Context context)
    {
        // 加载布局
        createView(context, LayoutInflater.from(context));
        onShow(context);
        onHide(context);
    }
}
