/*
 * A static view that only inflates view_renew_tip into itself. It has no fields or setters, so its
 * content comes from the layout file.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

public class RenewTipView extends AutoLinearLayout {

    public RenewTipView(Context context) {
        super(context);
        initViews();
    }

    public RenewTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RenewTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public RenewTipView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    /**
     * All four constructors call this, so the tip content is present however the view is created,
     * from code or from XML.
     */
    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_renew_tip, this, true);
    }


}
