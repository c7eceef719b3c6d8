/*
 * Handles the user profile response on the points page: it hides the progress dialog, parses the
 * body with Gson and shows the user tag popup anchored to the given view. The popup's dismiss
 * listener posts an UpdatePointsRunnable to the page, so the points are refreshed after the popup
 * closes.
 */
package app.points;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.UserProfileResultBean;
import com.dalbevex.app.page.points.MyPointsPage;

import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;
import app.todo.popup.UserTagPopup;
import com.google.gson.Gson;

public class UserProfileCallback implements ResponseCallback {

    public final MyPointsPage page;
    public final View view;

    public UserProfileCallback(MyPointsPage page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public boolean onErrorCode(String code, String msg) {
        page.hideProgressDialog();
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        // The dialog is hidden before any check, so it does not stay up when a null json or an
        // empty body shows nothing.
        page.hideProgressDialog();
        JSONObject object = result.json;
        if (object != null) {
            String data = object.getString("body");
            if (!TextUtils.isEmpty(data)) {
                UserProfileResultBean bean = new Gson().fromJson(data, UserProfileResultBean.class);
                page.popup = new UserTagPopup(page.getContext());
                page.popup.dismissListener = new PointsDialogListener(this);
                // The view that showTagPopup returns is kept on the page as backView.
                page.backView = page.popup.showTagPopup(view, bean);
            }
        }
    }

    /**
     * UpdatePointsRunnable reaches the page through the userProfileCallback field of this
     * listener.
     */
    public class PointsDialogListener implements UserTagPopup.PopupDismissListener {

        public final UserProfileCallback userProfileCallback;

        public PointsDialogListener(UserProfileCallback userProfileCallback) {
            this.userProfileCallback = userProfileCallback;
        }

        public void dismissPopupView() {
            userProfileCallback.page.post(new UpdatePointsRunnable(this));
        }

    }
}
