/*
 * Feeds question tags into an NScrollGrid as buttons and keeps one of them selected. Each button's
 * click clears the selected state on the previously chosen cell, marks itself, stores its position
 * and reports the tag to the TagSelectListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.QuestionTagBean;
import com.dalbevex.app.page.mine.FeedbackPage;
import com.dalbevex.djcore.ui.NScrollGrid;

import java.util.List;

/**
 * 问题标签
 */

public class QuestionTagAdapter extends BaseAdapter {
    public Context context = null;

    public List<QuestionTagBean> tags = null;

    public NScrollGrid gridView = null;

    /**
     * Position of the last tapped tag; it starts at 0, though getView marks no button selected.
     */
    public int selectedPosition = 0;

    public TagSelectListener listener;

    public QuestionTagAdapter(Context context, List<QuestionTagBean> tags, NScrollGrid gridView, TagSelectListener listener) {
        this.context = context;
        this.tags = tags;
        this.gridView = gridView;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled cells are reused, and their text and click handler are set again on every call
        // so they match the new position.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_question_tag, parent, false);
        }

        Button itemButton = convertView.findViewById(R.id.item_btn);
        itemButton.setText(tags.get(position).getDescription());
        itemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old selection is found by child index in the grid, which matches the tag
                // position only while child i shows tag i.
                gridView.getChildAt(selectedPosition).findViewById(R.id.item_btn).setSelected(false);

                v.setSelected(true);
                selectedPosition = position;

                // The listener gets the chosen tag; FeedbackPage keeps its code in selectedTag.
                if (listener != null) {
                    QuestionTagBean tag = tags.get(selectedPosition);
                    listener.onTagSelected(tag);
                }
            }
        });
        return convertView;
    }


    public interface TagSelectListener {
        void onTagSelected(QuestionTagBean tag);
    }
}
