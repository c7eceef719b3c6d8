/*
 * Handles the splash-configuration response for SplashActivity. It either sets splashResult to
 * false so the activity carries on normally, opens AnnouncePage and sets true, or returns once
 * SplashActivity.parseAdvertsFor has taken over with adverts. An "agreement" entry in the body
 * takes priority over "advert". It is shown only when its type is "privacy" and not yet agreed for
 * this app version, or "announce" and not yet read for its agree id, both tracked in the "app"
 * PrefsUtil store.
 */
package app.launch;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.SplashActivity;
import com.dalbevex.app.bean.SplashInfoBean;
import com.dalbevex.app.page.splash.AnnouncePage;

import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import lib.module.base.async.Result;
import app.ui.util.DeviceInfo;
import app.ui.util.PrefsUtil;

import java.io.Serializable;

public class SplashCallback implements ResponseCallback {

    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onErrorCode(String code, String message) {
        // Any error code is treated as having no splash content, so the activity continues with a
        // false result.
        activity.splashResult.set(new Result<>(false));
        return true;
    }

    @Override
    public void onResponse(ResponseResult result) {
        JSONObject json = result.json;
        if (json == null) {
            activity.splashResult.set(new Result<>(false));
            return;
        }
        try {
            // Only resultCode "0" is processed; for any other code this method sets no result.
            if (json.getString("resultCode").equals("0")) {
                String body = json.getString("body");
                if (TextUtils.isEmpty(body)) {
                    activity.splashResult.set(new Result<>(false));
                } else {
                    JSONObject splashObj = JSON.parseObject(body);
                    // The theme switches as soon as a body parses, before it is known whether
                    // anything will be shown.
                    activity.setTheme(R.style.ThemeSplash2);
                    if (splashObj.containsKey("agreement")) { //协议或公告
                        SplashInfoBean agreementBean = JSON.parseObject(splashObj.getString("agreement"),SplashInfoBean.class);
                        // An agreement that is null or has empty content skips this block and
                        // falls through to the final false, and adverts are not tried in that
                        // case.
                        if (agreementBean != null && !TextUtils.isEmpty(agreementBean.getContent())) {
                            JSONObject content = JSON.parseObject(agreementBean.getContent());
                            String type = content.getString("type");
                            boolean needDisplay = true;
                            if (type.equals("privacy")) {  //隐私协议
                                // The key includes the version name, so agreeing on one version
                                // does not carry over to the next.
                                if (PrefsUtil.getBoolean("app", "privacy_is_agreed_" + DeviceInfo.getVersionName(activity), false)) { //这个版本已经同意过隐私协议
                                    needDisplay = false;
                                }
                            } else if (type.equals("announce")) { //一般公告
                                // Keyed by agree id, so each new announcement is shown once even
                                // after earlier ones were read.
                                if (PrefsUtil.getBoolean("app", "announce_is_read_" + agreementBean.getAgreeId(), false)) { //已经阅读过公告
                                    needDisplay = false;
                                }
                            } else { //其他类型不展示
                                needDisplay = false;
                            }

                            if (!needDisplay) {
                                // When the agreement is skipped, adverts are still tried; a true
                                // result from parseAdvertsFor means it has handled the splash, so
                                // no result is set here.
                                if (splashObj.containsKey("advert") && SplashActivity.parseAdvertsFor(activity, splashObj)) {
                                    return;
                                }
                                activity.splashResult.set(new Result<>(false));
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("agreementBean", agreementBean);
                            if (splashObj.containsKey("advert")) {
                                // Adverts travel in the bundle so AnnouncePage can show them after
                                // the agreement.
                                bundle.putSerializable("splashInfoBeanList", (Serializable) JSON.parseArray(splashObj.getString("advert"), SplashInfoBean.class));
                            }
                            activity.Goto(AnnouncePage.class, bundle);
                            activity.splashResult.set(new Result<>(true));
                            return;
                        }
                    } else if (splashObj.containsKey("advert")) {  //只需要展示广告
                        // No agreement: adverts alone decide; a false result falls through to the
                        // final false.
                        boolean show = SplashActivity.parseAdvertsFor(activity, splashObj);
                        if (show) return;
                    }
                    activity.splashResult.set(new Result<>(false));
                }
            }
        } catch (Exception e) {
            // Any exception while parsing, such as malformed JSON or a missing "type", resolves to
            // false so the splash does not stall.
            activity.splashResult.set(new Result<>(false));
        }

    }
}
