/*
 * Sets whether status bar icons are drawn dark, using either vendor window flags reached by
 * reflection or the platform's light status bar flag from API 23 on. setLightStatusBar picks the
 * route in order: Build exposes a hasSmartBar method, one of two brands that only get a
 * translucent bar, build.prop carries certain vendor keys, or none of these. setStatusBarMode
 * handles the API split for the build.prop route through a StatusBarCallback. getStatusBarHeight
 * and setStatusBarPadding read the platform status bar height and move a view's content below it.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class StatusBarUtil {

    /**
     * Global switch; when false, setLightStatusBar returns at once and changes nothing.
     */
    public static boolean enabled = true;

    public interface StatusBarCallback {
        public void apply(Activity activity, boolean dark);
    }

    /**
     * isLight true asks for dark icons on a light bar. Each reflective step sits in its own try,
     * so a device without the expected members keeps its current look.
     */
    public static void setLightStatusBar(boolean isLight, Activity activity) {
        if (!enabled) {
            return;
        }
        boolean hasSmartBar = false;
        try {
            // 通过反射判断是否存在Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws instead of returning null when the method is absent, so reaching
            // this line means the method exists.
            if (method != null) {
                hasSmartBar = true;
            }
        } catch (Exception e) {

        }
        if (hasSmartBar) {
            // 魅族更改状态栏颜色方式

            // 判断sdk版本
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //改变颜色
                try {
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Reads the vendor bit and the current vendor flag word from the window's
                    // LayoutParams, sets or clears the bit, and writes the params back through
                    // setAttributes so the change takes effect.
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (isLight) {
                        value |= bit; //dark color
                    } else {
                        value &= ~bit; //light color
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (isLight)
                    //改变颜色,白底黑字
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    //改变颜色,黑底白字
                else
                    activity.getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            //vivo、oppo手机设置半透明状态栏
            if ("vivo".equals(Build.BRAND) || "oppo".equals(Build.BRAND)) {
                // These brands only get a translucent status bar, and the icon color is left
                // alone; the return skips the later checks. The brand is compared
                // case-sensitively.
                activity.getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                return;
            }
            //判断是否为MIUI
            boolean miui = false;
            try {
                Properties properties = new Properties();
                // Reads build.prop from the system directory; if any of the three keys is present,
                // the vendor route is chosen. An IOException falls back to the generic route.
                properties.load(
                        new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                miui = properties.getProperty("ro.miui.ui.version.code", null) != null
                        || properties.getProperty("ro.miui.ui.version.name", null) != null
                        || properties.getProperty("ro.miui.internal.storage", null) != null;
            } catch (final IOException e) {
                miui = false;
            }
            if (miui) {
                setStatusBarMode(activity, isLight, new StatusBarCallback() {
                    @Override
                    public void apply(Activity activity, boolean dark) {
                        Window window = activity.getWindow();
                        Class<? extends Window> clazz = window.getClass();
                        try {
                            Class<?> layoutParams =
                                    Class.forName("android.view.MiuiWindowManager$LayoutParams");
                            Field field = layoutParams
                                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                            int darkModeFlag = field.getInt(layoutParams);
                            Method extraFlagField = clazz
                                    .getMethod("setExtraFlags", int.class, int.class);
                            // Passes the flag or 0 as the first argument and the flag as the
                            // second, on the same window object whose class was searched.
                            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0,
                                    darkModeFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // 判断sdk版本
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below API 23 this route has no way to darken the icons, so isLight is
                    // ignored and only the layout flags are set.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    if (isLight)
                        //改变颜色,白底黑字
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        //改变颜色,黑底白字
                    else {
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                    }
                }
            }
        }
    }

    public static void setStatusBarMode(Activity activity, boolean light, StatusBarCallback callback) {
        // 判断sdk版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    light ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            callback.apply(activity, light);
        }
    }

    /**
     * Looks up the platform dimen status_bar_height by name and returns 0 when it is not found,
     * because a resource id of 0 never names a resource.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void setStatusBarPadding(View view) {
        Context context = view.getContext();
        int height = getStatusBarHeight(context);
        // Adds to the existing top padding, so calling this twice adds the height twice. For
        // example, 16 px of padding with a 63 px bar becomes 79 px.
        view.setPadding(view.getPaddingLeft(),view.getPaddingTop() + height,view.getPaddingRight(),view.getPaddingBottom());
    }

}
