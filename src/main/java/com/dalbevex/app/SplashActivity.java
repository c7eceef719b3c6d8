package com.dalbevex.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dalbevex.app.bean.SplashInfoBean;
import com.dalbevex.app.page.splash.AnnouncePage;
import com.dalbevex.app.page.splash.PicturePage;
import com.dalbevex.djcore.base.BaseActivity;

import lib.module.base.async.BlockingValue;
import lib.module.base.async.Result;
import app.permission.PermissionCallback;
import app.permission.PermissionManager;
import app.ui.util.DeviceInfo;
import app.ui.util.PrefsUtil;
import app.launch.SplashCallback;
import app.net.api.ApiClient;

import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Set to true once an advert picture is shown. The waiting thread then skips its own
     * navigation.
     */
    public BlockingValue<Boolean> splashResult = new BlockingValue<>();
    /**
     * Prevents opening a second screen. It is read and written only inside synchronized methods.
     */
    public boolean launched = false;

    public final void initSplash() {
        ApiClient.getInstance().syncServerTime();
        // 首次启动不显示广告,立即启动MainActivity
        if (PrefsUtil.getBoolean("History_User", "firstStartUp", true)) {
            launchMain();
        } else {
            // 立即执行闪屏广告调用
            ApiClient.getInstance().requestAdvertStart(new SplashCallback(this));
            // 非首次进入时等待广告结果,最多2秒
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Waits up to 2000 ms. A null result means timeout, and both null and false
                    // fall through to the privacy check.
                    final Boolean res = splashResult.await(2 * 1000);
                    if (res != null && res) {
                        return;
                    }
                    // 检查当前版本的隐私协议是否已同意
                    String app_version = DeviceInfo.getVersionName(SplashActivity.this);
                    // The agreement flag is keyed by version name, so a new version name asks for
                    // agreement again.
                    String privacyAgreedKey = "privacy_is_agreed_" + app_version;
                    boolean privacyAgreed = PrefsUtil.getBoolean("app",privacyAgreedKey,false);
                    if (!privacyAgreed) {
                        // UI work is posted to the decor view because this code runs on a
                        // background thread.
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!claimLaunch()) {
                                    return;
                                }
                                setTheme(R.style.ThemeSplash2);
                                Bundle bundle = new Bundle();
                                SplashInfoBean bean = new SplashInfoBean();
                                bean.setTitle("温馨提示");
                                String message = "{\"type\":\"privacy\",\"buttons\":[{\"text\":\"同意并继续\",\"action\":\"continue\"},{\"text\":\"暂不使用\",\"action\":\"cancel\"}]}";
                                bean.setContent(message);
                                bundle.putSerializable("agreementBean", bean);
                                bundle.putSerializable("splashInfoBeanList", null);
                                Goto(AnnouncePage.class, bundle);
                            }
                        });
                    } else {
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                finishSplash(SplashActivity.this);
                            }
                        });
                    }
                }
            }).start();
        }

        // 百度统计
        StatService.start(this);
    }

    public static void startInit(SplashActivity splashActivity) {
        splashActivity.initSplash();
    }


    public static boolean parseAdvertsFor(SplashActivity splashActivity, JSONObject jsonObject) {
        return splashActivity.parseAdverts(jsonObject);
    }

    public final boolean parseAdverts(JSONObject data) {
        try {
            String dataStr = data.getString("advert");
            List<SplashInfoBean> splashInfoBeanList = JSON.parseArray(dataStr, SplashInfoBean.class);
            // A missing, unparseable or empty advert list returns false and leaves splashResult
            // unset, so the waiting thread runs out its 2 seconds.
            if (splashInfoBeanList.size() > 0) {
                showSplashPicture(splashInfoBeanList);
                splashResult.set(new Result(true));
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void finishSplash(SplashActivity splashActivity) {
        splashActivity.launchMain();
    }

    private synchronized boolean claimLaunch() {
        if (launched) {
            return false;
        }
        launched = true;
        return true;
    }

    /**
     * Synchronized with showSplashPicture so only one of them navigates. launched is set only
     * after startActivity succeeds, but finish() runs in the finally block either way.
     */
    public final synchronized void launchMain() {
        if (!launched) {
            try {
                startActivity(new Intent(this, MainActivity.class));
                // Zero animation resources, so the switch shows no transition.
                overridePendingTransition(0, 0);
                launched = true;
            } catch (Exception e) {
            } finally {
                try {
                    // 显示状态栏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    finish();
                } catch (Exception e) {
                }
            }
        }
    }

    public final synchronized void showSplashPicture(List<SplashInfoBean> splashInfoBeanList) {
        try {
            // If MainActivity has already been launched, the advert is dropped.
            if (launched) {
                return;
            }
            SplashInfoBean bean = splashInfoBeanList.get(0);
            if (splashInfoBeanList.size() > 1) {
                // With several adverts, the first of a random index order is picked. A single
                // advert is used directly.
                int[] shuffledIndexes = CommonUtils.randomIndexes(splashInfoBeanList.size());
                bean = splashInfoBeanList.get(shuffledIndexes[0]);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("splashInfoBean", bean);
            Goto(PicturePage.class, bundle);
            launched = true;
            splashResult.set(new Result(true));
        } catch (Exception e) {

        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 申请读写权限
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Both outcomes go on to startInit, so refusing storage access does not block startup.
        // 10000 is the request code.
        PermissionManager.getInstance().requestPermissions(this, getString(R.string.need_storage),
                permissions, 10000 ,new PermissionCallback() {
                    @Override
                    public void onPermissionDenied() {
                        startInit(SplashActivity.this);
                    }

                    @Override
                    public void onPermissionGranted() {
                        startInit(SplashActivity.this);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreatingView() {
        super.onCreatingView();
    }
}
