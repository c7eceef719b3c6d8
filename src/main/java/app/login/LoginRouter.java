/*
 * Chooses the login page for the user. With no phone number saved under History_User, it opens
 * SMSLoginPage straight away. Otherwise it asks ApiClient for that number's face-trust status, and
 * it opens FaceLoginPage only when the answer carries status 1. Both entry points share this
 * decision tree; loginFromPage also shows a progress dialog on the page around the request. Every
 * other outcome, including server errors, falls back to SMSLoginPage with the caller's bundle.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.bean.FaceStatusBean;
import com.dalbevex.app.page.login.FaceLoginPage;
import com.dalbevex.app.page.login.SMSLoginPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.PrefsUtil;
import com.google.gson.Gson;

public class LoginRouter {

    /**
     * 单例模式封装，实例化后的对象对外暴露
     */
    public static volatile LoginRouter instance;

    /**
     * 单例模式获取对象
     */
    public static LoginRouter getInstance() {
        if (instance == null) {
            synchronized (LoginRouter.class) {
                if (instance == null) {
                    instance = new LoginRouter();
                }
            }
        }

        return instance;
    }

    /**
     * synchronized covers only reading the preference and sending the request. The callback runs
     * after this method has returned, so two quick calls can each end in a navigation.
     */
    public synchronized void loginFromActivity(BaseActivity activity, Bundle bundle) {
        //检测是否是登录过的用户
        String lastUser = PrefsUtil.getString("History_User", "user_phone", null);
        if (TextUtils.isEmpty(lastUser)) {
            //SMS登录模式
            activity.Goto(SMSLoginPage.class, bundle);
        } else {
            //先检查后台有没有这个人脸信息
            ApiClient.getInstance().getBioTrustStatus(new ResponseCallback() {
                @Override
                public void onResponse(ResponseResult result) {
                    // dataStr is expected to be a JSON object with resultCode and a body string.
                    // Only resultCode "0" with a non-empty body is read further.
                    if (!TextUtils.isEmpty(result.dataStr)) {
                        JSONObject obj = JSON.parseObject(result.dataStr);
                        if (obj.getString("resultCode").equals("0")) {
                            String body = obj.getString("body");
                            if (TextUtils.isEmpty(body)) {
                                activity.Goto(SMSLoginPage.class, bundle);
                            } else {
                                // The body is itself JSON, parsed with Gson into FaceStatusBean. A
                                // status of 1 is the only value that leads to face login.
                                FaceStatusBean status = new Gson().fromJson(body, FaceStatusBean.class);
                                if (status.getStatus() == 1) {
                                    // A caller's bundle is filled in place, so its own extras
                                    // travel to FaceLoginPage with the four face-login keys added.
                                    // A null bundle is replaced by a fresh one holding only those
                                    // keys.
                                    if (bundle != null) {
                                        bundle.putString("trustLogIdTag", lastUser);
                                        bundle.putString("bioTokenId", status.getBioTokenId());
                                        bundle.putString("pointCode", "FLG");
                                        bundle.putInt("type", 1);
                                        activity.Goto(FaceLoginPage.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("trustLogIdTag", lastUser);
                                        bundle.putString("bioTokenId", status.getBioTokenId());
                                        bundle.putString("pointCode", "FLG");
                                        bundle.putInt("type", 1);
                                        activity.Goto(FaceLoginPage.class, bundle);
                                    }
                                } else {
                                    activity.Goto(SMSLoginPage.class, bundle);
                                }
                            }
                        } else {
                            activity.Goto(SMSLoginPage.class, bundle);
                        }
                    } else {
                        activity.Goto(SMSLoginPage.class, bundle);
                    }

                }

                @Override
                public boolean onErrorCode(String code, String error) {
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                    // The error path also falls back to SMS login; the toast appears only when an
                    // error text was given.
                    activity.Goto(SMSLoginPage.class, bundle);
                    return false;
                }
            }, "FLG", lastUser);
        }

    }

    /**
     * Makes the same decision as loginFromActivity but starts from a page. The page's activity
     * performs the navigation, and the page shows a progress dialog while the request is pending.
     */
    public synchronized void loginFromPage(BasePage page, Bundle bundle) {
        //检测是否是登录过的用户
        String lastUser = PrefsUtil.getString("History_User", "user_phone", null);
        BaseActivity activity = page.getBaseActivity();
        if (TextUtils.isEmpty(lastUser)) {
            //SMS登录模式
            activity.Goto(SMSLoginPage.class, bundle);
        } else {
            //先检查后台有没有这个人脸信息
            page.showProgressDialogNow();
            ApiClient.getInstance().getBioTrustStatus(new ResponseCallback() {
                @Override
                public void onResponse(ResponseResult result) {
                    // The dialog is hidden first in both callbacks, so it is gone whichever page
                    // opens next.
                    page.hideProgressDialog();

                    if (!TextUtils.isEmpty(result.dataStr)) {
                        JSONObject obj = JSON.parseObject(result.dataStr);
                        if (obj.getString("resultCode").equals("0")) {
                            String body = obj.getString("body");
                            if (TextUtils.isEmpty(body)) {
                                activity.Goto(SMSLoginPage.class, bundle);
                            } else {
                                FaceStatusBean status = new Gson().fromJson(body, FaceStatusBean.class);
                                if (status.getStatus() == 1) {
                                    if (bundle != null) {
                                        bundle.putString("trustLogIdTag", lastUser);
                                        bundle.putString("bioTokenId", status.getBioTokenId());
                                        bundle.putString("pointCode", "FLG");
                                        bundle.putInt("type", 1);
                                        activity.Goto(FaceLoginPage.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("trustLogIdTag", lastUser);
                                        bundle.putString("bioTokenId", status.getBioTokenId());
                                        bundle.putString("pointCode", "FLG");
                                        bundle.putInt("type", 1);
                                        activity.Goto(FaceLoginPage.class, bundle);
                                    }

                                } else {
                                    activity.Goto(SMSLoginPage.class, bundle);
                                }
                            }
                        } else {
                            activity.Goto(SMSLoginPage.class, bundle);
                        }
                    } else {
                        activity.Goto(SMSLoginPage.class, bundle);
                    }

                }

                @Override
                public boolean onErrorCode(String code, String error) {
                    page.hideProgressDialog();
                    if (!TextUtils.isEmpty(error)) {
                        // The application context keeps the toast independent of the page's own
                        // lifecycle.
                        Toast.makeText(page.getBaseActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                    activity.Goto(SMSLoginPage.class, bundle);
                    return false;
                }
            }, "FLG", lastUser);
        }
    }
}
