/*
 * Shows MsgBean messages in a RecyclerView with one of two layouts. item_message is used when
 * isText is true and item_activity_message otherwise, and MessageViewHolder reads both. A bind
 * fills in time, title and content, colors unread messages text_black and read ones login_info,
 * and loads an image when the layout has one. When a message has no route title, the bottom bar is
 * hidden and the whole row reports to listener through MessageClickListener. Otherwise the bar
 * shows the route title, and the row has no click listener. The bar always gets a
 * MessageActionClickListener.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.MsgBean;
import com.zhy.al.AutoLinearLayout;

import app.common.support.helper.StringResources;
import lib.base.image.loader.ImageLoader;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * The interface Message item listener.
     */
    public interface MessageItemListener{
        /**
         * index is the position the row had when it was bound.
         */
        void onItemClick(View view, MsgBean node, int index);
    }

    /**
     * The Listener.
     */
    public MessageItemListener listener = null;

    /**
     * The Messages.
     */
    public List<MsgBean> messages;

    /**
     * One flag for the whole list, so every position gets the same view type.
     */
    public boolean isText;

    /**
     * Instantiates a new Message adapter.
     *
     * @param msgs   the msgs
     * @param isText the is text
     */
    public MessageAdapter(List<MsgBean> msgs, boolean isText) {
        messages = msgs;
        this.isText = isText;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The text ordinal is 0; any other value falls back to the media layout.
        if (viewType == MessageType.text.ordinal()) {
            View v = StringResources.inflate(parent, R.layout.item_message, parent, false);
            holder = new MessageViewHolder(v);
        } else {
            View v = StringResources.inflate(parent, R.layout.item_activity_message, parent, false);
            holder = new MessageViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MessageViewHolder vh = (MessageViewHolder) holder;

        TextView time = vh.timeView;

        TextView title = vh.titleView;

        TextView content = vh.contentView;

        TextView more = vh.moreView;

        ImageView image = vh.mediaView;

        LinearLayout root = vh.rootLayout;

        LinearLayout bottom = vh.bottomDivider;

        MsgBean msg = messages.get(position);

        //时间
        time.setText(msg.getTimeStr());

        title.setText(msg.getTitle());

        content.setText(msg.getContent());

        //判断是否有路由
        if (TextUtils.isEmpty(msg.getRouteTitle())) {
            // TextUtils.isEmpty treats a null route title as empty too.
            bottom.setVisibility(View.GONE);
            //没有路由的，整个item可点击
            root.setOnClickListener(new MessageClickListener(this, msg,position));

        } else {
            bottom.setVisibility(View.VISIBLE);
            // Cleared because holders are recycled; otherwise a row that last showed a message
            // without a route would keep its MessageClickListener.
            root.setOnClickListener(null);
            //点击下部的路由按钮进入路由
            more.setText(msg.getRouteTitle());
        }

        //改变已读、未读字体样式
        if (msg.getStatus().toLowerCase().equals("unread")) {
            // Reached when the lowercased status equals "unread", so "UNREAD" counts too; a null
            // status throws before this point.
            title.setTextColor(title.getResources().getColor(R.color.text_black));

            content.setTextColor(content.getResources().getColor(R.color.text_black));
        } else {
            title.setTextColor(title.getResources().getColor(R.color.login_info));

            content.setTextColor(content.getResources().getColor(R.color.login_info));

        }
        // A layout without media_img leaves mediaView null, so the image load is skipped.
        if (image != null)
            ImageLoader.getInstance().load(image.getContext(), msg.getImageUrl(), 0, 0, image);

        // Set even while the bar is hidden, so the bar already has a listener when a recycled row
        // later shows a routed message.
        bottom.setOnClickListener(new MessageActionClickListener(this, msg,position));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, isText true gives 0 for every row and false gives 1.
        return isText ? MessageType.text.ordinal() : MessageType.media.ordinal();
    }

    /**
     * The type Message view holder.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;

        public TextView titleView;

        public TextView contentView;

        public TextView moreView;

        public ImageView mediaView;

        public AutoLinearLayout rootLayout;

        public AutoLinearLayout bottomDivider;

        /**
         * Instantiates a new Message view holder.
         *
         * @param itemView the item view
         */
        public MessageViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.item_root);

            bottomDivider = itemView.findViewById(R.id.bottom_div);

            timeView = itemView.findViewById(R.id.message_time);

            titleView = itemView.findViewById(R.id.message_title);

            contentView = itemView.findViewById(R.id.message_content);

            moreView = itemView.findViewById(R.id.message_more);

            // Both layouts need the other ids; only mediaView is null-checked during binding.
            mediaView = itemView.findViewById(R.id.media_img);

        }
    }

    /**
     * The declaration order matters, because the ordinals serve as the view type values.
     */
    public enum MessageType {
        /**
         * Text message type.
         */
        text,
        /**
         * Media message type.
         */
        media
    }
}
