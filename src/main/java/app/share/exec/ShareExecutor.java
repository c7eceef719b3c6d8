/*
 * Base for platform share actions: it holds the context, the share content and the result
 * listener, and subclasses do the work in execute.
 */
package app.share.exec;

import android.app.Activity;
import android.content.Context;

import com.dalbevex.djcore.share.data.ShareData;

import app.share.callback.ShareListener;

public abstract class ShareExecutor {

    public Context context;
    public ShareData shareData;
    public ShareListener callback;

    /**
     * Only an Activity is accepted, so subclasses can start activities from context; anything else
     * throws before any field is set.
     */
    public ShareExecutor(Context context, ShareData shareData, ShareListener callback) {
        if (context instanceof Activity) {
            this.context = context;
            this.shareData = shareData;
            this.callback = callback;
        } else {
            throw new IllegalStateException("ShareAbsExecutor:context is not activity");
        }
    }

    /**
     * 用于执行分享任务
     */
    public abstract void execute();


}
