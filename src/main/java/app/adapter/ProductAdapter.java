/*
 * Lists InsuresBean products followed by one footer row. The item count and view type place the
 * footer after the last product, and onCreateViewHolder picks the product or footer layout from
 * that type. Product rows route to the product on tap and report a statistics event through
 * StatService.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.InsuranceListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

/**
 * 产品列表adapter
 */
public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public  List<InsuranceListBean.InsuresBean> insures;
    /**
     * View type ids are 1 for the footer and 0 for product rows; onCreateViewHolder treats every
     * id other than productType as a footer.
     */
    public int footerType = 1;
    public int productType = 0;
    public Activity activity;

    public ProductAdapter(Activity activity, List<InsuranceListBean.InsuresBean>i){
        this.activity = activity;
        this.insures = i;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so a null list shows the footer alone and 3 products give
        // 4 items.
        return insures != null ? insures.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer is the position equal to the product count; with 3 products, positions 0 to 2
        // are products and 3 is the footer.
        if (insures == null || (position + 1) == insures.size()+1) {
            return footerType;
        }
        return productType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (holder == null || !(holder instanceof ProductViewHolder)) {
            return;
        }
        // Indexing holds here because only positions below the product count get a
        // ProductViewHolder.
        final InsuranceListBean.InsuresBean insure = insures.get(position);

        ProductViewHolder view = (ProductViewHolder) holder;
        view.nameView.setText(insure.getInsureName());
        view.descView.setText(insure.getInsureDesc());
        view.insureCode = insure.getInsureCode();
        String price = insure.getInsurePrem();
        view.priceView.setText(price);

        // A tap routes to the product first, then records a products_click event labelled with the
        // product name, plus a from entry naming the page.
        view.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouteDispatcher.getInstance(v.getContext()).routeRequest(insure);
                Map<String, String> map = new HashMap<String, String>();
                map.put("from", "优选产品页");
                StatService.onEvent(activity, "products_click", insure.getInsureName(), 1, map);
            }
        });

        //给 holder 的 imgVew_pic 设置 url
        ImageLoader.getInstance().load(activity, insure.getInsureImageUrl(), 0,0,8, view.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == productType) {

            View v = LayoutInflater.from(activity).inflate(R.layout.item_products, parent, false);
            return new ProductViewHolder(v);
        } else {

            View v = LayoutInflater.from(activity).inflate(R.layout.product_footer, parent, false);
            return new FooterViewHolder(v);
        }

    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {//产品视图

        public TextView nameView;
        public TextView descView;
        public TextView priceView;
        public ImageView imageView;
        public String insureCode;
        public ProductViewHolder(View rootView) {
            super(rootView);
            nameView = rootView.findViewById(R.id.tv_title);
            descView = rootView.findViewById(R.id.tv_subtitle);
            priceView = rootView.findViewById(R.id.price_tv);
            imageView = rootView.findViewById(R.id.imgVew_pic);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {//产品底部

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
