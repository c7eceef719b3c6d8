/*
 * Shows a notice with title, content and two buttons in a dialog that neither back nor outside
 * touches cancel. Its texts come from public fields read once in onCreate, so they must be set
 * before the dialog is first shown. A null or empty field keeps the layout's text. The buttons go
 * through NoticeCancelListener and NoticeOkListener, which report false or true to the
 * ConfirmCallback and then dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BaseActivity;

import app.ui.util.AppContext;

public class NoticeDialog extends Dialog {

    public TextView contentView;
    public TextView titleView;
    public TextView okView;
    public TextView cancelView;

    public String okLabel;
    public String cancelLabel;
    public String title;
    public String content;
    public ConfirmCallback callback;

    static {
        Boolean.valueOf(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppContext.getVisibleHeight();
        getWindow().setAttributes(lp);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentView = findViewById(R.id.noticeContent);
        titleView = findViewById(R.id.noticeTitle);
        cancelView = findViewById(R.id.noticeCancel);
        okView = findViewById(R.id.noticeOK);

        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(cancelLabel)){
            cancelView.setText(cancelLabel);
        }

        if(!TextUtils.isEmpty(okLabel)){
            okView.setText(okLabel);
        }

        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }

        findViewById(R.id.noticeCancel).setOnClickListener(new NoticeCancelListener(NoticeDialog.this));
        findViewById(R.id.noticeOK).setOnClickListener(new NoticeOkListener(NoticeDialog.this));
    }

    public NoticeDialog(Context context, ConfirmCallback callback) {
        super(context, R.style.dialog);

        // The cast requires context to be a BaseActivity; any other Context throws
        // ClassCastException here.
        BaseActivity activity = (BaseActivity) context;
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // Since onCreate calls setCancelable(false), Dialog's default back handling does not
        // cancel this dialog.
        super.onBackPressed();
    }
}
