package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.UserProfileResultBean;
import com.dalbevex.djcore.ui.NScrollGrid;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The type Tag grid adapter.
 */
public class TagGridAdapter extends BaseAdapter {

    /**
     * The type Tag select listener.
     */
    public interface TagSelectListener {
        void applyHabitSelection(Set<String> selection);
    }

    public TagSelectListener listener;

    public Context context;//上下文

    /**
     * The Options.
     */
    public List<UserProfileResultBean.CustomerHabitSectionsBean.OptionsBean> options;//选项内容
    /**
     * Keys of the chosen options. When multiSelect is true it can hold several keys; otherwise a
     * tap leaves exactly one.
     */
    public Set<String> selectedKeys;

    /**
     * Row chosen last when multiSelect is false; clearSelectedView uses it to unselect that row.
     */
    public int selectedPosition = 0;//选中的位置

    public NScrollGrid grid;

    public boolean multiSelect = false;

    /**
     * Instantiates a new Tag grid adapter.
     *
     * @param context   the context
     * @param multiple  whether several options can be chosen
     * @param options   the options
     * @param gridView  the grid view
     */
    public TagGridAdapter(Context context, boolean multiple, List<UserProfileResultBean.CustomerHabitSectionsBean.OptionsBean> options, NScrollGrid gridView) {
        this.context = context;
        this.options = options;
        this.grid = gridView;
        multiSelect = multiple;
        selectedKeys = new HashSet<>();
    }

    /**
     * Unselects the button in the grid child at selectedPosition, and does nothing when the grid
     * has no child at that index.
     */
    public final void clearSelectedView() {
        View itemView = grid.getChildAt(selectedPosition);
        if (itemView != null) {
            View item = itemView.findViewById(R.id.item_btn);
            item.setSelected(false);
        }
    }


    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // 下面是一个固定写法
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_question_tag, parent, false);
        }

        Button button = convertView.findViewById(R.id.item_btn);
        button.setText(options.get(position).getOptionText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When multiSelect is true, taps toggle keys in the set. The last remaining key
                // can't be removed: that tap is ignored and the button stays selected.
                if (multiSelect) {
                    if (v.isSelected()) {
                        //选择后再选择删除
                        if (selectedKeys.size() > 1) {
                            v.setSelected(false);
                            options.get(position).setSelected("N");
                            selectedKeys.remove(options.get(position).getOptionKey());

                            if (listener != null)
                                listener.applyHabitSelection(selectedKeys);

                        } else {
                            return;
                        }


                    } else {
                        v.setSelected(true);
                        options.get(position).setSelected("Y");
                        // The key is added only when it isn't already in the set.
                        boolean exist = false;
                        for (String item : selectedKeys) {
                            if (item.equals(options.get(position).getOptionKey())) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            selectedKeys.add(options.get(position).getOptionKey());
                        }
                        if (listener != null) {
                            listener.applyHabitSelection(selectedKeys);
                        } else {
                            return;
                        }


                    }

                } else {

                    // The previous row is unselected first, then this row is selected and its key
                    // becomes the only entry.
                    clearSelectedView();
                    //标签被点击
                    v.setSelected(true);
                    options.get(selectedPosition).setSelected("N");
                    options.get(position).setSelected("Y");
                    selectedPosition = position;

                    //选择新的选项
                    selectedKeys.clear();
                    selectedKeys.add(options.get(position).getOptionKey());

                    if (listener != null) {
                        listener.applyHabitSelection(selectedKeys);
                    } else {
                        return;
                    }


                }

            }
        });

        // getSelected() must not be null. Options marked "Y" are applied again on every bind, and
        // the listener is told each time; a tap moves the mark, so a rebind keeps the user's choice.
        if (options.get(position).getSelected().equals("Y")) {
            if (multiSelect) {
                button.setSelected(true);
                boolean exist = false;
                for (String item : selectedKeys) {
                    if (item.equals(options.get(position).getOptionKey())) {
                        exist = true;
                    }
                }
                if (!exist) {
                    selectedKeys.add(options.get(position).getOptionKey());
                }

                if (listener != null)
                    listener.applyHabitSelection(selectedKeys);
            } else {


                // With multiSelect false, each bound "Y" option replaces the previous choice, so
                // the last one bound wins.
                clearSelectedView();
                //设置选中状态的选项
                button.setSelected(true);//设置选中效果
                selectedPosition = position;
                //清除并设置单个选项
                selectedKeys.clear();
                selectedKeys.add(options.get(position).getOptionKey());

                if (listener != null)
                    listener.applyHabitSelection(selectedKeys);
            }


        } else {
            button.setSelected(false);
        }

        return convertView;
    }
}
