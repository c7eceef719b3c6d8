package common.app;

import android.app.Application;

import app.ui.util.AppContext;

/**
 * Base of the app's Application: makes the running Application known to AppContext before anything else starts.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        AppContext.getInstance().application = this;
        super.onCreate();
    }
}
