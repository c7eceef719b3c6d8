/*
 * Renders one row of the hot exchange list with up to two item cells, each showing an image plus
 * either a title and a price or, for voucher items, two tip lines. bindData fills the cells from
 * two ElementBean objects. The second may be null when the list length is odd, and its cell is
 * then hidden. Only non-voucher cells get a click listener, which hands the bean to
 * RouteDispatcher.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.zhy.al.AutoLinearLayout;

import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

public class PointHotExchangeItemView extends AutoLinearLayout {

    /**
     * Clickable container of the left cell; it receives the routing listener when that item is not
     * a voucher.
     */
    public AutoLinearLayout firstView;

    public AutoLinearLayout secondView;

    public ImageView firstImage;

    public TextView firstTitle;

    public TextView firstPoints;

    public ImageView secondImage;

    public TextView secondTitle;

    public TextView secondPoints;

    /**
     * The tip views are switched to VISIBLE only for voucher items, where they take the place of
     * the title and points views.
     */
    public TextView firstTip1;

    public TextView firstTip2;

    public TextView secondTip1;

    public TextView secondTip2;

    public PointHotExchangeItemView(Context context) {
        super(context);
        initView();
    }

    public PointHotExchangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PointHotExchangeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * first must not be null; second may be. Views are only ever switched one way here (title and
     * points to GONE, tips to VISIBLE), so each bind expects a freshly inflated row, which is what
     * PointHotExchangeView supplies.
     */
    public void bindData(final ElementBean first, final ElementBean second) {

        ImageLoader.getInstance()
                .load(getContext(), first.getImageUrl(),
                        0, 0, 8, firstImage);

        // An item counts as a voucher when its attribute's READONLY value is "Y" in either letter
        // case, so "y" also matches; a null attribute or a null READONLY means it is not a
        // voucher.
        boolean isVoucherFirst = false;
        if (first.getAttribute() != null
                && first.getAttribute().getREADONLY() != null
                &&  first.getAttribute().getREADONLY().toUpperCase().equals("Y")) {
            isVoucherFirst = true;
            firstTitle.setVisibility(GONE);
            firstPoints.setVisibility(GONE);
            firstTip1.setVisibility(VISIBLE);
            firstTip2.setVisibility(VISIBLE);
            firstTip1.setText(first.getTitle());
            firstTip2.setText(first.getSubTitle());
        }

        // Non-voucher cells show the title and the attribute's PRICE and route the bean when
        // tapped; voucher cells get no click listener here.
        if (!isVoucherFirst) {
            firstTitle.setText(first.getTitle());
            firstPoints.setText(first.getAttribute().getPRICE());
            firstView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.getInstance(getContext()).routeRequest(first);
                }
            });
        }

        // 数量为奇数时最后一行没有第二项
        if (second == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row, and the early
            // return skips all second-item binding.
            secondView.setVisibility(INVISIBLE);
            return;
        }

        boolean isVoucherSecond = false;
        ImageLoader.getInstance().load(getContext(),
                second.getImageUrl(), 0, 0,
                8, secondImage);
        // Same voucher rule as for the first item: the tips are filled with the title and subtitle.
        if (second.getAttribute() != null
                && second.getAttribute().getREADONLY() != null
                && second.getAttribute().getREADONLY().toUpperCase().equals("Y")) {
            isVoucherSecond = true;
            secondTitle.setVisibility(GONE);
            secondPoints.setVisibility(GONE);
            secondTip1.setVisibility(VISIBLE);
            secondTip2.setVisibility(VISIBLE);
            secondTip1.setText(second.getTitle());
            secondTip2.setText(second.getSubTitle());
        }

        if (!isVoucherSecond) {
            secondTitle.setText(second.getTitle());
            secondPoints.setText(second.getAttribute().getPRICE());
            secondView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.getInstance(getContext()).routeRequest(second);
                }
            });
        }
    }

    /**
     * Inflates item_point_exchange into this view and caches the twelve child views that bindData
     * writes to. Every constructor calls it, so the fields are set before any bind.
     */
    public final void initView() {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_point_exchange, this);
        firstView = findViewById(R.id.firstView);
        secondView = findViewById(R.id.secondView);
        firstImage = findViewById(R.id.firstImg);
        firstTitle = findViewById(R.id.firstTitle);
        firstPoints = findViewById(R.id.firstPoints);
        secondImage = findViewById(R.id.secondImg);
        secondTitle = findViewById(R.id.secondTitle);
        secondPoints = findViewById(R.id.secondPoints);
        firstTip1 = findViewById(R.id.firstTip1);
        firstTip2 = findViewById(R.id.firstTip2);
        secondTip1 = findViewById(R.id.secondTip1);
        secondTip2 = findViewById(R.id.secondTip2);
    }

}
