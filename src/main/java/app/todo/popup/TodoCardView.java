/*
 * Builds a message card view from a MsgBean. The constructor stores the dialog and message, then
 * inflateCard maps the message's point code to one of seven branches that inflate a layout into
 * this view and set its icon, subtitle and action button. Title, content and an optional time row
 * are then filled the same way for every branch. Where the button is shown it dismisses the held
 * dialog and hands the message to RouteDispatcher. Exceptions during binding are caught and
 * printed by the constructor, so a failed card keeps whatever was bound before the failure.
 */
package app.todo.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.MsgBean;
import com.dalbevex.app.custom.VerticalLineItem;
import com.zhy.al.AutoFrameLayout;

import app.router.auth.RouteDispatcher;
import lib.base.image.loader.ImageLoader;

import java.text.SimpleDateFormat;

/***
 * 拓展MsgBean.pointCode功能
 * 1、消息类型区分（MsgBean.pointCode映射下面case里面的条件)
 * 2、个性化图标（MsgBean.pointCode映射下面case里面的条件）
 * 每个case里面自行修改
 */
public class TodoCardView extends AutoFrameLayout {

    /**
     * Dismissed by every visible action button before routing, so it must be non-null whenever
     * such a button can be tapped.
     */
    public Dialog dialog;
    public MsgBean message;
    public  TextView actionButton;
    public ImageView tagImage;
    public TextView titleView;
    public TextView subtitleView;
    public TextView contentTitleView;
    public TextView contentView;
    /**
     * The time comes first and is exactly five characters, which the 1.3x span over characters 0
     * to 5 in inflateCard relies on.
     */
    public String timeFormat = "HH:mm\n MM-dd";

    /**
     * Inflates one layout into this view and binds message fields; returns without inflating
     * anything when message is null or its point code is null or empty.
     */
    public final void inflateCard(LayoutInflater inflater) throws Exception {
        if (message == null)
            return;

        View rootView = null;
        //个性化部分
        String typeFlag = message.getPointCode();
        // With an empty point code rootView stays null and the check after the switches returns,
        // leaving the card blank.
        if (!TextUtils.isEmpty(typeFlag)) {
            // Two-step dispatch: the string switch maps the seven known point codes to 0 to 6 and
            // anything else stays -1; both 6 and -1 reach the default branch below.
            int pageFlag = -1;
            switch (typeFlag) {
                case "order-expire":
                    pageFlag = 0;
                    break;
                case "order-pay":
                    pageFlag = 1;
                    break;
                case "certificate-expire":
                    pageFlag = 2;
                    break;
                case "policy-feedback":
                    pageFlag = 3;
                    break;
                case "policy-expire":
                    pageFlag = 4;
                    break;
                case "profit-settle":
                    pageFlag = 5;
                    break;
                case "system-notice":
                    pageFlag = 6;
                    break;
            }

            switch (pageFlag) {
                case 0: {
                    // Cases 0 and 1 are identical: both use the pay-order layout and show the
                    // message subtitle, not its time string, under the title.
                    rootView = inflater.inflate(R.layout.view_card_pay_order, this);

                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    this.tagImage.setImageResource(R.mipmap.card_payment_due_reminder);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getSubtitle());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    // Cases 0 to 4 show the button and attach a routing listener; case 5 and the
                    // default make it INVISIBLE and attach none, so it keeps its space but takes
                    // no taps.
                    this.actionButton.setVisibility(View.VISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("立即支付");

                    //统一要实现的功能
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissal happens before routing, and uses the dialog passed to the
                            // constructor.
                            TodoCardView.this.dialog.dismiss();
                            // The message is read from the field at click time, so whatever
                            // MsgBean the card holds then is the one routed.
                            RouteDispatcher.getInstance(v.getContext()).handleMessage(TodoCardView.this.message);
                        }
                    });
                    break;
                }
                case 1: {
                    rootView = inflater.inflate(R.layout.view_card_pay_order, this);

                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    this.tagImage.setImageResource(R.mipmap.card_payment_due_reminder);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getSubtitle());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.VISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("立即支付");

                    //统一要实现的功能
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TodoCardView.this.dialog.dismiss();
                            RouteDispatcher.getInstance(v.getContext()).handleMessage(TodoCardView.this.message);
                        }
                    });
                    break;
                }
                case 2: {
                    // Cases 2 to 5 and the default use the generic card layout and show the
                    // message's time string as the subtitle.
                    rootView = inflater.inflate(R.layout.view_card, this);

                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    this.tagImage.setImageResource(R.mipmap.card_documents_expire);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getTimeStr());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.VISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("立即认证");

                    //统一要实现的功能
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TodoCardView.this.dialog.dismiss();
                            RouteDispatcher.getInstance(v.getContext()).handleMessage(TodoCardView.this.message);
                        }
                    });
                    break;
                }
                case 3: {
                    rootView = inflater.inflate(R.layout.view_card, this);
                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    this.tagImage.setImageResource(R.mipmap.card_new_single_return_visit);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getTimeStr());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.VISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("立即回访");

                    //统一要实现的功能
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TodoCardView.this.dialog.dismiss();
                            RouteDispatcher.getInstance(v.getContext()).handleMessage(TodoCardView.this.message);
                        }
                    });
                    break;
                }
                case 4: {
                    rootView = inflater.inflate(R.layout.view_card, this);

                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    this.tagImage.setImageResource(R.mipmap.card_policy_expires);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getTimeStr());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.VISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("查看我的保单");

                    //统一要实现的功能
                    this.actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TodoCardView.this.dialog.dismiss();
                            RouteDispatcher.getInstance(v.getContext()).handleMessage(TodoCardView.this.message);
                        }
                    });
                    break;
                }
                case 5: {
                    rootView = inflater.inflate(R.layout.view_card, this);

                    //预设一个图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    // Profit-settle reuses the policy-expiry icon and button text, but its button
                    // stays invisible.
                    this.tagImage.setImageResource(R.mipmap.card_policy_expires);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getTimeStr());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.INVISIBLE);
                    //修改按钮上文本
                    this.actionButton.setText("查看我的保单");


                    break;
                }
                default: {
                    // The default covers system-notice and every unrecognised code; its icon is
                    // loaded from the message's image URL through ImageLoader rather than a
                    // bundled resource.
                    rootView = inflater.inflate(R.layout.view_card, this);

                    //按消息中的图片地址加载图标
                    this.tagImage = rootView.findViewById(R.id.tag_img);
                    ImageLoader.getInstance().load(getContext(), message.getImageUrl(), 0, 0, this.tagImage);
                    this.subtitleView = rootView.findViewById(R.id.sub_title);
                    this.subtitleView.setText(message.getTimeStr());

                    //这里修改按钮显示
                    this.actionButton = rootView.findViewById(R.id.btn);
                    this.actionButton.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        }

        // rootView is null here only when the point code was empty, since every switch branch
        // inflates a layout.
        if (rootView == null)
            return;

        // title_tv is used without a null check, so every layout inflated above must contain it;
        // content_title and content are optional, hence the checks below.
        this.titleView = rootView.findViewById(R.id.title_tv);
        this.titleView.setText(message.getTitle());
        this.contentTitleView = rootView.findViewById(R.id.content_title);
        if (this.contentTitleView != null) {
            // content_title shows the subtitle, the same text cases 0 and 1 already put in
            // sub_title.
            this.contentTitleView.setText(message.getSubtitle());
        }
        this.contentView = rootView.findViewById(R.id.content);
        if (this.contentView != null) {
            this.contentView.setText(message.getContent());
        }

        // item1 holds the optional time row; configure builds it from item_message_policy with a
        // #dcdcdc colour argument and returns the layout holding the time and content views.
        VerticalLineItem vlItem = rootView.findViewById(R.id.item1);
        if (vlItem != null) {
            LinearLayout timeAndContentView = vlItem.configure(R.layout.item_message_policy, false, Color.parseColor("#dcdcdc"), 1, 0);

            TextView tvTime = timeAndContentView.findViewById(R.id.time);
            TextView tvContent = timeAndContentView.findViewById(R.id.content);

            // The long is boxed and passed to SimpleDateFormat.format, which treats a Number as
            // epoch milliseconds in the default time zone and locale.
            long r = message.getTime();
            String mdata = new SimpleDateFormat(timeFormat).format(r);
            SpannableString sbText = new SpannableString(mdata);
            // Enlarges characters 0 to 5, the HH:mm part, by 1.3x while the month-day after the
            // newline keeps normal size; if timeFormat produced fewer than five characters,
            // setSpan would throw.
            sbText.setSpan(new RelativeSizeSpan(1.3f), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvTime.setText(sbText);

            // This row repeats the message content that the content view above may also show.
            tvContent.setText(message.getContent());
        }
    }

    /**
     * Fields are assigned before inflateCard because it reads message and the button listeners
     * later use dialog.
     */
    public TodoCardView(Context context, Dialog dialog, MsgBean message) {
        super(context);

        this.dialog = dialog;
        this.message = message;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // An exception stops binding part-way; views already inflated stay attached with
            // whatever text and images were set.
            inflateCard(inflater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
