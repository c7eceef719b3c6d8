/*
 * Shows one point-earning activity as a row of icon, title, subtitle and action button. Each
 * constructor runs initView, which inflates the layout into this view, looks up the four child
 * views and attaches an EarningPointItemClickListener, built with this item, to the button.
 * setPointActivityConfig then copies text from a PointActivityBean into those children, greys out
 * and disables the button when the activity has no route URL, and starts loading the icon.
 * initView must have run before any setter touches the child views.
 */
package com.dalbevex.app.area.ui.points;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PointActivityBean;
import com.zhy.al.AutoLinearLayout;

import app.points.listeners.EarningPointItemClickListener;
import lib.base.image.loader.ImageLoader;

public class EarningPointItem extends AutoLinearLayout {

    /**
     * Holds the last bean passed to setPointActivityConfig, even when that bean is null.
     */
    public PointActivityBean pointActivity;
    public TextView titleView;
    public TextView subTitleView;
    public ImageView itemImage;
    public TextView button;

    public OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {

    }

    public EarningPointItem(Context context) {
        super(context);
        initView();
    }

    public EarningPointItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EarningPointItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setPointActivityConfig(PointActivityBean pointActivity) {
        this.pointActivity = pointActivity;
        // When the bean is null, the field is cleared, but the children keep whatever text, style
        // and image the previous bean left on them.
        if (this.pointActivity != null) {
            this.setButtonText(pointActivity.getRouteName());
            this.setItemTitleText(pointActivity.getActName());
            this.setItemSubTitleText(pointActivity.getActDesc());

            // TextUtils.isEmpty treats null and "" alike, so either one gives the grey,
            // unclickable button. The route name still shows on it: an empty URL with route name
            // "Go" displays a grey "Go". setClickable(false) works because it runs after
            // initView's setOnClickListener. Setting a click listener again later would make the
            // button clickable again.
            if(TextUtils.isEmpty(pointActivity.getActRouteUrl())){
                button.setBackground(getResources().getDrawable(R.drawable.bg_earning_points_item_gray));
                button.setTextColor(getResources().getColor(R.color.white));
                button.setClickable(false);
            } else {
                button.setBackground(getResources().getDrawable(R.drawable.bg_earning_points_item_white));
                button.setTextColor(getResources().getColor(R.color.login_maincolor));
                button.setClickable(true);
            }

            ImageLoader.getInstance().load(this.getContext(), pointActivity.getIconPathUrl(), 0, 0, this.getItemImg());
        }
    }

    private ImageView getItemImg() {
        return itemImage;
    }

    private void setButtonText(String buttonText) {
        button.setText(buttonText);
    }

    private void setItemSubTitleText(String description) {
        subTitleView.setText(description);
    }

    private void setItemTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Final because every constructor calls it. The inflate must come before the findViewById
     * lookups, because inflating with this as the root is what adds the children being searched
     * for.
     */
    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_earning_point, this);

        button = findViewById(R.id.itemBtn);
        itemImage = findViewById(R.id.itemImg);
        titleView = findViewById(R.id.itemTitle);
        subTitleView = findViewById(R.id.itemSubTitle);

        button.setOnClickListener(new EarningPointItemClickListener(this));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
