package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.ui.BarTextView;

import helper.layout.StringResources;

import java.util.List;

/**
 * Shows ElementBean rows as BarTextView bars: rows with no style use the mine-page layout, and
 * "tips" rows use the real-name layout.
 */
public class ElementAdapter extends RecyclerView.Adapter {

    public List<ElementBean> elements;
    public BaseActivity activity;


    public enum ViewType {

        STYLE1,
        STYLE2,
        STYLE3
    }
    /**
     * Only STYLE1 and STYLE3 are ever returned. The default from super is 0, which equals STYLE1's
     * ordinal, so styled rows other than "tips" also get the real-name layout.
     */
    @Override
    public int getItemViewType(int position) {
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
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ElementViewHolder elementViewHolder = (ElementViewHolder)holder;
        BarTextView element = elementViewHolder.titleView;
        ElementBean bean = elements.get(position);

        ElementBean.Style style = bean.getStyle();
        // Unstyled rows clear the right text, so a recycled bar keeps no earlier label.
        if (style == null) {

            element.setTitleText(bean.getTitle());
            element.setRightText("");
        } else if (style.getStyle().equals("tips")) {

            element.setTitleText(bean.getTitle());
            Attribute attribute = bean.getAttribute();
            if (attribute != null && !TextUtils.isEmpty(attribute.getCertFlag())) {

                // Cert flag "03" shows the verified label. "01", "02" and "04" show the unverified
                // one in the selected state. Any other flag leaves the text unchanged.
                if (attribute.getCertFlag().equals("03")) { element.getRightTV().setSelected(false);element.setRightText("已实名");element.getRightTV().setTextColor(element.getResources().getColor(R.color.login_maincolor));
                } else if (attribute.getCertFlag().equals("01") || attribute.getCertFlag().equals("02") || attribute.getCertFlag().equals("04")) {element.getRightTV().setSelected(true);element.setRightText("未实名");element.getRightTV().setTextColor(element.getResources().getColor(R.color.white));}
            }

            // The attribute's tips text then replaces whichever label was set above, while the
            // selected state and colour stay as set.
            if ( bean.getAttribute() != null) {
                element.setRightText(bean.getAttribute().getTips());
            }
        }
        elementViewHolder.titleView.setOnClickListener(new ElementClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    /**
     * cxt must be a BaseActivity, or the cast throws ClassCastException.
     */
    public ElementAdapter(List<ElementBean> es, Context cxt) {
        elements = es;
        activity = (BaseActivity)cxt;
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
