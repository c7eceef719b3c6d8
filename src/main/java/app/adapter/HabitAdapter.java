/*
 * Shows one row per habit section: a title plus an NScrollGrid of option tags backed by a
 * TagGridAdapter. Each row's HabitSelectListener writes the chosen options back into one of the
 * four public selection strings on this adapter, chosen by the section's habit type. Callers read
 * those strings to collect the user's answers.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.UserProfileResultBean;
import com.dalbevex.djcore.ui.NScrollGrid;

import java.util.List;

public class HabitAdapter extends RecyclerView.Adapter<HabitAdapter.HabitViewHolder> {

    /**
     * Start empty; HabitSelectListener rewrites a whole field each time its section's selection
     * changes, for example to "A,B,".
     */
    public String familySelection = "";
    public String ageSelection = "";
    public String whoInsuredSelection = "";
    public String wantInsuranceSelection = "";

    public List<UserProfileResultBean.CustomerHabitSectionsBean> sections;

    public HabitAdapter(List<UserProfileResultBean.CustomerHabitSectionsBean> sections) {
        this.sections = sections;
    }


    @Override
    public HabitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tags, parent, false);
        HabitViewHolder viewHolder = new HabitViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HabitViewHolder holder, int position) {
        TextView titleView = holder.titleView;
        NScrollGrid optionsGrid = holder.optionsGrid;

        UserProfileResultBean.CustomerHabitSectionsBean item = sections.get(position);
        titleView.setText(item.getTitle());
        List<UserProfileResultBean.CustomerHabitSectionsBean.OptionsBean> options = item.getOptions();
        // A fresh TagGridAdapter is built on every bind, so a recycled holder never keeps the
        // previous section's options or listener; null or empty options clear the grid instead.
        if (options != null && options.size() > 0) {
            // Only the exact string "Y" enables multi-select; any other value gives single-select
            // tags.
            boolean mutiple = item.getMutiple().equals("Y");
            TagGridAdapter tagGridAdapter = new TagGridAdapter(optionsGrid.getContext(), mutiple, options, optionsGrid);
            tagGridAdapter.listener = new HabitSelectListener(this, item);
            optionsGrid.setAdapter(tagGridAdapter);
        } else {
            optionsGrid.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public class HabitViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public NScrollGrid optionsGrid;

        public HabitViewHolder(View rootView) {
            super(rootView);
            this.titleView = rootView.findViewById(R.id.tag_title);
            this.optionsGrid = rootView.findViewById(R.id.tags);
        }
    }

}
