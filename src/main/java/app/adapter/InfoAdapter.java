/*
 * Binds InfoBean items to RecyclerView rows built from item_discovery_info. Each bind loads the
 * item's picture URL into the image through ImageLoader and shows its title and type text. Each
 * row root gets an InfoClickListener that holds this adapter and the position. When tapped, that
 * listener reads listener, context and infos back from the adapter. The inflater is created once
 * from the constructor's context and reused for every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.InfoBean;

import lib.base.image.loader.ImageLoader;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter {

    /**
     * The interface Info action listener.
     */
    public interface InfoActionListener {

    }

    /**
     * The Inflater.
     */
    public LayoutInflater inflater;

    /**
     * The Context.
     */
    public Context context;

    /**
     * The Listener.
     */
    public InfoActionListener listener;

    /**
     * The Infos.
     */
    public List<InfoBean> infos;

    /**
     * Instantiates a new Info adapter.
     *
     * @param context the context
     * @param infos   the infos
     */
    public InfoAdapter(Context context, List<InfoBean> infos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.infos = infos;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_discovery_info, parent, false);

        InfoViewHolder holder = new InfoViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InfoViewHolder h = (InfoViewHolder) holder;

        TextView title = h.titleView;

        TextView infoClass = h.classView;

        ImageView img = h.imageView;

        // Runs on every bind, so a recycled row shows the picture for its new position.
        ImageLoader.getInstance().load(img.getContext(), infos.get(position).getInfoPicUrl(), 0, 0, 8, img);

        title.setText(infos.get(position).getInfoTitle());

        infoClass.setText(infos.get(position).getInfoTypeText());

        // The position is fixed at bind time; InfoClickListener checks it against the current list
        // size before using it.
        h.root.setOnClickListener(new InfoClickListener(this, position));

    }

    /**
     * The type Info view holder.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView classView;

        public ImageView imageView;

        public View root;


        /**
         * Instantiates a new Info view holder.
         *
         * @param itemView the item view
         */
        public InfoViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvTitle);

            classView = itemView.findViewById(R.id.tvInfoClass);

            imageView = itemView.findViewById(R.id.imageView);

            // The whole item view is the click target.
            root = itemView;
        }
    }
}
