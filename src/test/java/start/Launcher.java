package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IUriGrantsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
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
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Plays the Android system: binds services and starts activities as Android does, lets the app's clock follow the
     * time that really passed, destroys finished activities and hands their results back, and tells which page is on top.
     */
    public static class Device {
        public Activity top;
        private Object shownPage;
        private long clock = System.currentTimeMillis();
        private final List<Task> tasks = new ArrayList<>();

        /** An activity the device started, and where its result goes: the caller and the intent it asked with. */
        private static class Task {
            ActivityController<? extends Activity> controller;
            Task caller;
            Intent request;
            boolean stopped;
        }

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

        /**
         * Service binding as on Android (robolectric.properties names it for the start and every test): the connection
         * is told the component it is bound to, and unbinding does not call onServiceDisconnected.
         */
        @Implements(android.app.Instrumentation.class)
        public static class Binding extends ShadowInstrumentation {
            public Binding() {
                setUnbindServiceCallsOnServiceDisconnected(false);
            }

            @Override
            protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
                ServiceConnectionDataWrapper given = super.getServiceConnectionDataWrapper(intent);
                return given.componentNameForBindService != null ? given
                        : new ServiceConnectionDataWrapper(intent.getComponent(), given.binderForBindService);
            }
        }

        /** Grants the storage permissions and starts the launcher activity of the manifest. */
        public void launch() {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(new IntentForResult(intent, -1));
        }

        /**
         * Starts the app's activity that the intent resolves to (an implicit intent through the manifest's filters), on
         * top of the one that asked; a request for a result, or one forwarded, is answered when the activity finishes.
         * The time spent creating it keeps the main thread busy: it delays the app's timers and is not handed to them.
         */
        public void start(IntentForResult started) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) return;
            Task below = tasks.isEmpty() ? null : tasks.get(tasks.size() - 1), task = new Task();
            if (below != null && (started.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                task.caller = below.caller;
                task.request = below.request;
                below.caller = null;
            } else if (started.requestCode >= 0) {
                task.caller = below;
                task.request = started.intent;
            }
            if (below != null && !below.controller.get().isFinishing()) below.controller.pause();
            try {
                Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                task.controller = Robolectric.buildActivity(type, new Intent(started.intent).setClassName(app, type.getName())).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("activity: " + info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1));
            tasks.add(task);
            if (below != null && !below.controller.get().isFinishing()) {
                below.controller.stop();
                below.stopped = true;
            }
            top = task.controller.get();
            clock = System.currentTimeMillis();
        }

        /** Finished activities are destroyed, their results handed to their callers, and the one left on top resumes. */
        private void finishActivities() {
            for (Task task : new ArrayList<>(tasks)) {
                Activity activity = task.controller.get();
                if (!activity.isFinishing()) continue;
                if (!task.stopped) task.controller.pause().stop();
                tasks.remove(task);
                if (task.caller != null) {
                    shadowOf(task.caller.controller.get()).receiveResult(task.request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                task.controller.destroy();
                Task now = tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
                if (now != null && now.stopped) {
                    now.controller.restart().resume();
                    now.stopped = false;
                }
                if (now != null) top = now.controller.get();
            }
        }

        /** The back key, pressed and let go on the activity on top. */
        public void back() {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }

        /**
         * One turn: the app's clock moves on by the time that really passed (what is due runs), a started activity
         * comes up, finished ones go, and a new top page is printed.
         */
        public void step() {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
                start(started != null ? started : new IntentForResult(next, -1));
            }
            finishActivities();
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
