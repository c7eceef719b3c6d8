package com.dalbevex.app;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import common.app.BaseApplication;

import com.baidu.mobstat.StatService;
import com.dalbevex.djcore.base.screenshot.ActivityLifecycleListener;
import com.dalbevex.djcore.base.util.ActivityController;
import com.dalbevex.djcore.base.util.AppActivityLifecycle;
import com.dalbevex.djcore.common.CrashHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.log.Logger;
import app.ui.util.PrefsUtil;
import app.net.api.ApiClient;
import app.push.PushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Application入口类
 */
public class App extends BaseApplication {
    public boolean isMainProcess = true;
    public AppActivityLifecycle activityLifecycle;
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 28 and up, reflection reaches hidden framework members. Each block fails on its
        // own and only prints the stack trace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> declaredClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> declaredConstructor = declaredClass.getDeclaredConstructor(new Class[]{String.class});
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null);
                // Sets ActivityThread's mHiddenApiWarningShown to true on the current thread
                // object, marking the hidden-API warning as already shown.
                Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
                declaredField.setAccessible(true);
                declaredField.setBoolean(invoke, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /* 初始化推送模块 | App在启动首个Activity之前初始化 */
        PushManager.getInstance().onAppStart(this);

        // This is the main process only when the name of the process matching our pid equals the
        // package name. Every other process skips all the setup below.
        String processPackageName = getApplicationContext().getPackageName();
        ActivityManager am = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        String processName = "";
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == Process.myPid()) {
                processName = info.processName;
            }
        }
        // If no entry matches the pid, processName stays "" and the process counts as non-main.
        isMainProcess = processPackageName.equals(processName);
        if (isMainProcess) {
            // 崩溃捕捉配置
            CrashHandler.getInstance().init();

            // 调试日志开关
            Logger.setDebug(false);

            ApiClient.getInstance().setBaseUrl("https://api.example/one/app/security_shield/gateway");
            ApiClient.getInstance().setConfigUrl("http://www.vendor.example");

            // 测试DEV变量用, 直接设置Token、UserID为空
            ApiClient.getInstance().setAccessToken("");
            ApiClient.getInstance().setUserId("");
            // A dev value of 1 takes the base URL from getAccessToken() and 2 takes it from
            // getUserId(). An empty result, 0 (the default) or any other value keeps the URL set
            // above.
            int dev = PrefsUtil.getInt("app", "dev", 0);
            if (dev != 0) {
                String url = "";
                if (dev == 1) {
                    url = ApiClient.getInstance().getAccessToken();
                    if (!TextUtils.isEmpty(url)) {
                        ApiClient.getInstance().setBaseUrl(url);
                        Logger.logInfo("ServiceUrl", "---------ServiceUrl--------:" + url);
                    }
                } else if (dev == 2) {
                    url = ApiClient.getInstance().getUserId();
                    if (!TextUtils.isEmpty(url)) {
                        ApiClient.getInstance().setBaseUrl(url);
                        Logger.logInfo("ServiceUrl", "---------ServiceUrl--------:" + url);
                    }
                }

            }

            int sdkInt = Build.VERSION.SDK_INT;

            // 监听应用前后台
            activityLifecycle = new AppActivityLifecycle();
            // Kept in a field because onLowMemory asks it whether the app is in the foreground.
            registerActivityLifecycleCallbacks(activityLifecycle);
            registerActivityLifecycleCallbacks(new ActivityLifecycleListener());

            // 创建微信API
            App.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            // 将应用的appId注册到微信
            App.wxApi.registerApp("YOUR_WX_APP_ID");

            StatService.start(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Activities are finished under memory pressure only while the app is in the background.
        // The null check covers non-main processes, where the field is never set.
        if (activityLifecycle != null && !activityLifecycle.isForeground()) {
            ActivityController.getInstance().finishAll();
        }
    }
}
