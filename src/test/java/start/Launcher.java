package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IUriGrantsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dalbevex.app.App;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.BasePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;

import com.dalbevex.app.page.face.HostShadows;

import backend.Backend;
import support.AppTestBase;

/**
 * The start: runs the app from its launcher as a person starts it, with Robolectric playing Android.
 *
 *     mvn -B test -Dtest=Launcher        (left out of the plain test run)
 *
 * Starts the backend stand-in on 127.0.0.1, lets Robolectric create com.dalbevex.app.App from the manifest, points the
 * app at the stand-in by its settings, launches the manifest's launcher activity with the storage permissions granted,
 * and lets the app go its own way for -Dstart.seconds (8), on a host with what the camera jobs need (HostShadows):
 * each activity the app starts is started as Android would, each page that comes on top is printed, and the screen is
 * saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w360dp-h720dp-xhdpi", instrumentedPackages = "com.dalbevex.idscanlib",
        shadows = {HostShadows.Yuv.class, HostShadows.JpegCamera.class, HostShadows.Ocr.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.get();
        Device.boot();
        AppTestBase.connect(backend);
        System.out.println("backend stand-in: " + backend.baseUrl());
        Device device = new Device();
        device.launch();
        device.run(Long.getLong("start.seconds", 8) * 1000);
        File png = new File("target/start.png");
        device.screenshot(png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** Plays the Android system: starts activities the app asks for, and tells which page is on top. */
    public static class Device {
        public Activity top;
        private Object shownPage;

        /** The device's ANDROID_ID (every phone has one), then the application, created from the manifest. */
        public static Application boot() {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5d2c8a41f0e97b36");
            uriGrants();
            return RuntimeEnvironment.getApplication();
        }

        /** The URI-grants system service, which Robolectric leaves out (Baidu statistics reads the persisted grants). */
        public static void uriGrants() {
            Object none = Proxy.newProxyInstance(IUriGrantsManager.class.getClassLoader(), new Class<?>[] {IUriGrantsManager.class},
                    (proxy, method, args) -> method.getReturnType() == ParceledListSlice.class ? ParceledListSlice.emptyList()
                            : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
            ShadowServiceManager.addBinderService(Context.URI_GRANTS_SERVICE, IUriGrantsManager.class, (IInterface) none);
        }

        /** Grants the storage permissions and starts the launcher activity of the manifest. */
        public void launch() {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(intent);
        }

        private void start(Intent intent) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                System.out.println("activity: " + type.getSimpleName());
                top = controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** One turn: the main looper runs, a started activity comes up, a new top page is printed. */
        public void step() {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) start(next);
            BasePage page = top instanceof BaseActivity ? ((BaseActivity) top).getShowingPage() : null;
            if (page != null && page != shownPage) System.out.println("page: " + page.getClass().getSimpleName());
            shownPage = page;
        }

        public void run(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                step();
                Thread.sleep(20);
            }
        }

        public void screenshot(File file) throws Exception {
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
