/*
 * Drives a RecyclerView of page sections, each an AreaBean whose layout-type string picks one root
 * layout. getItemViewType turns that string into an AreaType ordinal, and onCreateViewHolder
 * inflates the matching layout for that id. onBindViewHolder then either hands the bean to a root
 * view that implements AreaView or, for "g_9", posts it on the EventBus. The areas list is shared:
 * the constructor keeps the caller's list, and updateAreas refills it in place when both lists
 * exist.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;

import java.util.List;

import app.area.api.AreaView;
import org.greenrobot.eventbus.EventBus;
import app.common.support.helper.StringResources;

/**
 * 列表RecyclerView的Adapter
 */

public class AreaAdapter extends RecyclerView.Adapter {

    /**
     * Backing list that positions index straight into; getItemCount calls size() on it, so it must
     * not be null while the adapter is attached.
     */
    public List<AreaBean> areas;

    /**
     * View type ids are AreaType ordinals, so the enum order and the checks in onCreateViewHolder
     * must stay in step; for example "c_1" gives 1 and "g_10" gives 12, while an unrecognised
     * string gives -1.
     */
    @Override
    public int getItemViewType(int position) {

        // A null layout type would throw a NullPointerException in the string switch below.
        String layoutType = areas.get(position).getLayoutType();
        AreaType type;
        switch(layoutType){

            case "h_1":type = AreaType.h_1;break;//产品体验
            case "c_1":type = AreaType.c_1;break;//快捷入口
            case "h_2":type = AreaType.h_2;break;//消息
            case "c_3":type = AreaType.c_3;break;//吸顶横幅
            case "g_1":type = AreaType.g_1;break;//专属
            case "g_2":type = AreaType.g_2;break;//推荐
            case "g_3":type = AreaType.g_3;break;//单个大图
            case "g_4":type = AreaType.g_4;break;//常见问题
            case "m_p":type = AreaType.m_p;break;//保费构成
            case "g_6":type = AreaType.g_6;break;//保障服务选项
            case "g_7":type = AreaType.g_7;break;//提供服务
            case "g_9":type = AreaType.g_9;break;//占位符
            case "g_10":type = AreaType.g_10;break;//列表
            case "g_11":type = AreaType.g_11;break;//专属

            default:type = null;
        }

        return type == null ? -1 : type.ordinal();
    }

    /**
     * Every branch returns an AreaViewHolder, which onBindViewHolder relies on when it casts.
     * "g_1" and "g_11" share the same layout, and the -1 id from unknown strings falls through to
     * the last branch, which uses the empty layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        LayoutInflater inflater;

        if (viewType == AreaType.h_1.ordinal()) {//产品体验

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_feeling_product_root, parent, false);
        } else if(viewType == AreaType.c_1.ordinal()){//快捷入口

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_fast_entry_root, parent, false);
        } else if(viewType == AreaType.h_2.ordinal()){//消息

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_message_root, parent, false);
        } else if(viewType == AreaType.c_3.ordinal()){//吸顶横幅

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_sticky_banner_root, parent, false);
        } else if(viewType == AreaType.g_1.ordinal()){//专属

            itemView = StringResources.inflate(parent, R.layout.area_proprietary_root, parent, false);
        } else if(viewType == AreaType.g_2.ordinal()){//推荐

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_recommend_product_root, parent, false);
        } else if(viewType == AreaType.g_3.ordinal()) {//单个大图

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_one_image_root, parent, false);
        } else if(viewType == AreaType.g_4.ordinal()) {//常见问题

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_questions_root, parent, false);
        } else if(viewType == AreaType.m_p.ordinal()) {//保费构成

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_policy_ratios_root, parent, false);
        } else if(viewType == AreaType.g_6.ordinal()) {//保障服务选项

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_services_tab_root, parent, false);
        } else if(viewType == AreaType.g_7.ordinal()) {//提供服务

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_service_root, parent, false);
        } else if(viewType == AreaType.g_10.ordinal()) {//列表

            inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(R.layout.area_list_root, parent, false);
        } else if(viewType == AreaType.g_11.ordinal()){//专属

            itemView = StringResources.inflate(parent, R.layout.area_proprietary_root, parent, false);
            return new AreaViewHolder(itemView);//自定义视图
        } else if (viewType == AreaType.g_9.ordinal()) {

            itemView = StringResources.inflate(parent, R.layout.area_empty, parent, false);
            new PlaceholderViewHolder(itemView);
        } else {

            itemView = StringResources.inflate(parent, R.layout.area_empty, parent, false);
            new PlaceholderViewHolder(itemView);
        }

        return new AreaViewHolder(itemView);
    }

    /**
     * Binding does not depend on the section type: the root view binds itself when it implements
     * AreaView. Adding a section type therefore means an AreaType constant, a string case and a
     * layout branch.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {// 自定义视图数据绑定

        AreaViewHolder areaHolder = (AreaViewHolder) holder;
        AreaBean area = areas.get(position);

        switch(area.getLayoutType()){
                default:
                    View view = areaHolder.view;
                    // Roots that do not implement AreaView get no data bound here.
                    if (view instanceof AreaView) {

                        AreaView areaView = (AreaView)view;
                        // Errors from one section's binding are printed and swallowed, so one bad
                        // bean does not stop the rest of the list from binding.
                        try {
                            areaView.bindArea(area); //根据视图自动绑定数据
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "g_9"://占位符
                    // Placeholder areas are not bound in the list; their bean is posted on the
                    // default EventBus.
                    EventBus.getDefault().post(area);//发送数据
                    break;
            }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * Keeps the inflated root so that binding can test it for AreaView.
     */
    public class AreaViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public AreaViewHolder(View rootView) {
            super(rootView);
            view = rootView;
        }
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View view){
            super(view);

        }
    }


    /**
     * 传入视图集合
     */
    public AreaAdapter(List<AreaBean> as) {
        // Stores the caller's list itself, so later updateAreas calls may clear and refill that
        // same list.
        areas = as;
    }

    /**
     * When both lists exist, the new contents are copied into the existing list and the shared
     * reference is kept. When either is null the field is replaced, so passing null leaves the
     * adapter with no list. No change notification is sent here.
     */
    public void updateAreas(List<AreaBean> areas) {

        if (this.areas == null || areas == null) {
            this.areas = areas;
        } else {
            this.areas.clear();
            this.areas.addAll(areas);
        }
    }

    /**
     * 所有视图类型枚举
     */
    public enum AreaType {

        /**
         * Declaration order fixes each type's view type id.
         */
        h_1, c_1, h_2, c_3, g_1, g_2, g_3, g_4, m_p, g_6, g_7, g_9, g_10, g_11
    }

}
