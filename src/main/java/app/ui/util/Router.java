package app.ui.util;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.util.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Router {
    public volatile static Router instance;
    public Properties routes;

    /**
     * A missing or unreadable asset is only printed, so routes stays empty and every lookup then
     * yields null.
     */
    public Router(String location) {
        Properties properties = new Properties();
        InputStream in = null;
        BufferedReader bf = null;
        try {
            in = AppContext.getInstance().getApplication().getAssets().open(location, AssetManager.ACCESS_UNKNOWN);
            bf = new BufferedReader(new InputStreamReader(in));
            properties.load(bf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        routes = properties;
    }

    public void navigate(String url, Bundle bundle) {
        try {
            if (TextUtils.isEmpty(url))
                return;

            String location;
            if (url.contains("http://")) {
                location = (String) routes.get("http");

                if (bundle == null)
                    bundle = new Bundle();
                bundle.putString("url", url);

            } else if (url.contains("https://")) {
                location = (String) routes.get("https");

                if (bundle == null)
                    bundle = new Bundle();
                bundle.putString("url", url);

            } else {
                // Example: with the line home=pkg.HomePage in the asset, navigate("home", b)
                // resolves to pkg.HomePage.
                location = (String) routes.get(url);
            }
            gotoActivity(bundle, location);
        } catch (Exception e) {

        }
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) instance = new Router("router");
            }
        }
        return instance;
    }


    public final void gotoActivity(Bundle bundle, String activity) {
        try {
            if (!TextUtils.isEmpty(activity)) {
                Class<?> c = Class.forName(activity);
                BaseActivity currentActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
                // asSubclass throws ClassCastException when the class is not a BasePage, and the
                // cast above fails when the current activity is not a BaseActivity; both are
                // caught and printed.
                currentActivity.Goto(c.asSubclass(com.dalbevex.djcore.base.BasePage.class), bundle);
            } else {
                Toast.makeText(ActivityController.getInstance().getCurrentActivity().getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
