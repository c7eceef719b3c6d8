/*
 * Lists ElementBean entries either as a grid of icon-and-title cells or as BarTextView rows. A
 * non-zero itemLayout switches every position to grid mode. Otherwise each bean's style picks the
 * row layout and how its right-hand text is filled. Every bound view gets an ElementClickListener
 * built from this adapter and the bean.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.ui.BarTextView;

import app.common.support.helper.StringResources;
import lib.base.image.loader.ImageLoader;

import java.util.List;

public class ElementAdapter extends RecyclerView.Adapter {

    public List<ElementBean> elements;
    /**
     * Set by the Context constructor through a cast, or filled in from a grid cell's context
     * during binding; the layout-based constructors leave it null.
     */
    public BaseActivity activity;
    /** Grid mode (icon + title cells) when non-zero. */
    public int itemLayout;


    /**
     * Ordinals serve as view type ids: STYLE1 is 0, STYLE2 is 1 and STYLE3 is 2.
     */
    public enum ViewType {

        STYLE1,
        STYLE2,
        STYLE3
    }
    /**
     * A null style gives STYLE3 and "tips" gives STYLE1. Any other style falls to the base
     * adapter, which returns 0, the same id as STYLE1, so those rows also inflate item_real_name.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemLayout != 0) return ViewType.STYLE2.ordinal();
        ElementBean.Style style = elements.get(position).getStyle();
        if (style == null) {

            return  ViewType.STYLE3.ordinal();
        } else if (style.getStyle().equals("tips")) {

            return  ViewType.STYLE1.ordinal();
        } else {

            return  super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewType.STYLE3.ordinal()) {

            View view1 = StringResources.inflate(parent, R.layout.item_mine_page_item, parent, false);
            return new ElementViewHolder(view1);
        } else if (viewType == ViewType.STYLE1.ordinal()) {

            View view = StringResources.inflate(parent, R.layout.item_real_name, parent, false);
            return new ElementViewHolder(view);
        } else if (viewType == ViewType.STYLE2.ordinal()) {
            // Grid cells inflate whatever layout id itemLayout holds, and that layout needs views
            // with ids icon and title for GridViewHolder to find.
            return new GridViewHolder(StringResources.inflate(parent, itemLayout, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Grid cells are handled first and return early because they have no BarTextView.
        if (holder instanceof GridViewHolder) {
            GridViewHolder grid = (GridViewHolder) holder;
            // Only the first grid binding fills activity, and only when the cell's context is a
            // BaseActivity.
            if (activity == null && grid.itemView.getContext() instanceof BaseActivity) {
                activity = (BaseActivity) grid.itemView.getContext();
            }
            ElementBean bean = elements.get(position);
            grid.title.setText(bean.getTitle());
            ImageLoader.getInstance().load(grid.icon.getContext(), bean.getImageUrl(), 0, 0, grid.icon);
            grid.itemView.setOnClickListener(new ElementClickListener(this, bean));
            return;
        }

        ElementViewHolder elementViewHolder = (ElementViewHolder)holder;
        BarTextView element = elementViewHolder.titleView;
        ElementBean bean = elements.get(position);

        ElementBean.Style style = bean.getStyle();
        // Rows without a style show just the title and clear the right text, which a recycled
        // holder may still carry.
        if (style == null) {

            element.setTitleText(bean.getTitle());
            element.setRightText("");
        } else if (style.getStyle().equals("tips")) {

            element.setTitleText(bean.getTitle());
            Attribute attribute = bean.getAttribute();
            // Cert flag "03" shows "已实名" with the right view unselected, while "01", "02" or "04"
            // show "未实名" with it selected; any other value leaves the right view as it was.
            if (attribute != null && !TextUtils.isEmpty(attribute.getCertFlag())) {

                if (attribute.getCertFlag().equals("03")) { element.getRightTV().setSelected(false);element.setRightText("已实名");element.getRightTV().setTextColor(element.getResources().getColor(R.color.login_maincolor));
                } else if (attribute.getCertFlag().equals("01") || attribute.getCertFlag().equals("02") || attribute.getCertFlag().equals("04")) {element.getRightTV().setSelected(true);element.setRightText("未实名");element.getRightTV().setTextColor(element.getResources().getColor(R.color.white));}
            }

            // Runs after the flag check, so when an attribute exists its tips text replaces the
            // label just set, while the selection state and colour stay.
            if ( bean.getAttribute() != null) {
                element.setRightText(bean.getAttribute().getTips());
            }
        }
        // Rows whose style is neither null nor "tips" reach this point with no text set by this
        // bind.
        elementViewHolder.titleView.setOnClickListener(new ElementClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * The context must be a BaseActivity or the cast throws; itemLayout stays 0, which selects row
     * mode.
     */
    public ElementAdapter(List<ElementBean> es, Context cxt) {
        elements = es;
        activity = (BaseActivity)cxt;
    }
    /**
     * A non-zero layout id puts every position in grid mode.
     */
    public ElementAdapter(List<ElementBean> es, int layout) {
        elements = es;
        itemLayout = layout;
    }

    public ElementAdapter(List<ElementBean> es) {
        this(es, R.layout.item_claim_grid);
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public GridViewHolder(View rootView) {
            super(rootView);
            icon = rootView.findViewById(R.id.icon);
            title = rootView.findViewById(R.id.title);
        }
    }

    /**
     * 文本框
     */
    public class ElementViewHolder extends RecyclerView.ViewHolder {

        public BarTextView titleView;

        public ElementViewHolder(View rootView) {

            super(rootView);
            titleView = rootView.findViewById(R.id.text);
        }
    }

}
