/*
 * Default share listener, used when neither a per-platform nor a configured listener exists. On
 * failure it shows a short toast with a failure prefix and the record's label.
 */
package app.share.task;

import android.content.Context;
import android.widget.Toast;

import app.share.callback.ShareListener;
import app.share.model.ShareRecord;

public class ShareFailureHandler implements ShareListener {

    public Context context;

    public ShareFailureHandler(Context context) {
        this.context = context;
    }


    @Override
    public void onShareFailed(String plateform, ShareRecord shareRecord) {
        // shareRecord must be non-null, since its label is read directly.
        Toast.makeText(context, "分享失败:" + shareRecord.label, Toast.LENGTH_SHORT).show();
        String msg = "分享失败：" + shareRecord.label;
    }

}
