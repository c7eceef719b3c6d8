/*
 * A wrapper layout that inflates area_no_order and passes text, text-color and button-click
 * listener calls on to the NoOrderView inside it. All four constructors run initViews, which sets
 * noOrderView. The three setters use that field directly, so they rely on the layout holding a
 * view with id noOrderView.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.NoOrderView;
import com.zhy.al.AutoLinearLayout;

public class NoOrderListView extends AutoLinearLayout {

    public NoOrderView noOrderView;

    public NoOrderListView(Context context) {
        super(context);
        initViews();
    }

    public NoOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoOrderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public NoOrderListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this layout, which
     * is why findViewById on this finds them.
     */
    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.area_no_order, this, true);
        noOrderView = findViewById(R.id.noOrderView);
    }

    public void setNoOrderText(String text) {
        noOrderView.setNoOrderText(text);
    }

    public void setNoOrderTextcolor(int color) {
        noOrderView.setNoOrderTextcolor(color);
    }

    public void setOnNoOrderButtonClickedListener(NoOrderView.OnNoOrderButtonClickListener buttonClickedListener) {
        noOrderView.setOnNoOrderButtonClickedListener(buttonClickedListener);
    }

}
