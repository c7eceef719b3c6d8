/*
 * A row view that inflates view_insure_success into itself and shows one label and one value.
 * Every constructor runs initViews, so labelView and valueView are found before setValues can be
 * called. PolicyHolderView creates one of these for each beneficiary.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoRelativeLayout;

public class BeneficiaryItem extends AutoRelativeLayout {

    public TextView labelView;
    public TextView valueView;

    public BeneficiaryItem(Context context) {
        super(context);
        initViews();
    }

    public BeneficiaryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeneficiaryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_insure_success, this, true);
        labelView = findViewById(R.id.tvBeneficiaryLabel);
        valueView = findViewById(R.id.tvBeneficiaryValue);
    }

    /**
     * Any exception while setting the two texts is caught and ignored, so a failed call leaves the
     * row's earlier text in place.
     */
    public void setValues(String label,String value) {

        try {

            labelView.setText(label);
            valueView.setText(value);

        } catch (Exception e) {}

    }

}
