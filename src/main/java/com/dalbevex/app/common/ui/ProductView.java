/*
 * Shows one insurance product card chosen at random from a list, with image, name, description and
 * premium, plus a button that navigates to the product route. The view hides itself when inflated
 * and starts a network request whose callback is constructed with this view. It becomes visible
 * only when showRandomInsurance gets a non-empty list. bindInsurances is a static entry point that
 * forwards to showRandomInsurance.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.InsuranceListBean;
import com.zhy.al.AutoLinearLayout;

import app.common.listeners.ProductInsuranceCallback;
import app.net.api.ApiClient;
import app.router.auth.RouteDispatcher;
import app.ui.util.Router;
import lib.base.image.loader.ImageLoader;

import java.util.List;
import java.util.Random;

public class ProductView extends AutoLinearLayout {

    public ImageView picture;
    public TextView titleText;
    public TextView subTitleText;
    public TextView priceText;
    public ImageView moreRecommend;

    public AutoLinearLayout itemView;

    public ProductView(Context context) {
        super(context);
        initView();
    }

    public ProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_product, this);
        // Hidden until showRandomInsurance receives at least one product; an empty list keeps it
        // hidden.
        this.setVisibility(View.INVISIBLE);

        titleText = findViewById(R.id.tvTitle);
        subTitleText = findViewById(R.id.tvSubTitle);
        priceText = findViewById(R.id.tvPrice);
        picture = findViewById(R.id.imgVewPic);
        itemView = findViewById(R.id.itemView);
        moreRecommend = findViewById(R.id.moreRecommend);
        moreRecommend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().navigate("N://product", null);
            }
        });

        // Each construction sends its own request, and the callback object is built around this
        // view.
        ApiClient.getInstance().requestInsuPageOut(new ProductInsuranceCallback(this));

    }

    /**
     * 显示一个随机保险
     */
    public final void showRandomInsurance(List<InsuranceListBean.InsuresBean> insuranceList) {
        // Picks one index uniformly in [0, size): with 3 products, nextInt(3) yields 0, 1 or 2.
        // The click listener captures the chosen bean and routes it through RouteDispatcher using
        // the clicked view's context.
        if (insuranceList.size() > 0) {
            Random random = new Random();
            final InsuranceListBean.InsuresBean insurance = insuranceList.get(random.nextInt(insuranceList.size()));
            ImageLoader.getInstance().load(getContext(), insurance.getInsureImageUrl(), 0, 0, picture);
            titleText.setText(insurance.getInsureName());
            subTitleText.setText(insurance.getInsureDesc());
            String price = insurance.getInsurePrem();
            priceText.setText(price);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteDispatcher.getInstance(v.getContext()).routeRequest(insurance);
                }
            });
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定数据
     */
    public static void bindInsurances(ProductView view, List list) {
        view.showRandomInsurance(list);
    }

}
