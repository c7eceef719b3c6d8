/*
 * Single failure callback; ShareDialog picks one for each tapped platform.
 */
package app.share.callback;

import app.share.model.ShareRecord;

/**
 * 分享回调
 */
public interface ShareListener {

    void onShareFailed(String plateform, ShareRecord shareRecord);

}
