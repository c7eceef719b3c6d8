/*
 * Hosts a stack of BasePage views inside one activity and routes navigation, back presses,
 * visibility changes and activity results to them through a PageManager created on first use.
 * onCreate sets up the status bar, registers the activity with ActivityController, runs the
 * subclass's initView and then initData, and only afterwards adds a full-screen LoadingView, so
 * loadingView is still null while those two hooks run. A shared progress overlay is tracked by the
 * progressDialogShow flag plus a list of the pages that asked for it, and the methods that change
 * them are synchronized on the activity. The results map is where pages leave values for one
 * another.
 */
package com.dalbevex.djcore.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalbevex.djcore.R;
import com.dalbevex.djcore.base.screenshot.ScreenshotContentObserver;
import com.dalbevex.djcore.base.ui.LoadingView;
import com.dalbevex.djcore.base.util.ACache;
import com.dalbevex.djcore.base.util.ActivityController;
import com.dalbevex.djcore.base.util.PageManager;
import com.zhy.al.AutoFrameLayout;

import app.log.Logger;
import app.permission.PermissionManager;
import app.ui.util.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseActivity extends com.zhy.al.AutoLayoutActivity {

    public HashMap<String, Object> results = new HashMap<>();
    public ACache cache;
    public PageManager pageManager;
    public ViewGroup pageContainer;
    public boolean canShowProgressDialog = true;  //设置是否显示对话框
    public boolean progressDialogShow = false;
    public List<BasePage> progressDialogPages = new ArrayList<>();
    public LoadingView loadingView;
    public long lastTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Used memory is derived as total minus free; the same line is logged again in onDestroy
        // so the two can be compared.
        Logger.debug(getClass().getSimpleName(), "onCreate==> free: " + Runtime.getRuntime().freeMemory() + " total: " + Runtime.getRuntime().totalMemory() + " used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        // Called before super.onCreate, so any override runs before the base Activity setup.
        onCreatingView();
        super.onCreate(savedInstanceState);
        // On API 21 and later, content is laid out behind the status bar and the bar is made
        // transparent; older versions only get the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Built from the application context rather than from this activity.
        cache = ACache.get(AppContext.getInstance().getApplication());
        ActivityController.getInstance().addActivity(this);
        // Subclass hooks run in this order: views first, then data.
        initView(savedInstanceState);
        initData();
        loadingView = new LoadingView(this);
        // Added with addContentView after the subclass content, so the overlay covers the whole
        // window above it.
        AutoFrameLayout.LayoutParams loadingViewLayoutParams = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addContentView(loadingView, loadingViewLayoutParams);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every AUDIO_SERVICE lookup through this activity is answered from the application
        // context; all other services take the normal path.
        super.attachBaseContext(new ContextWrapper(newBase){
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().handleRequestResult(this, requestCode, permissions, grantResults);
    }

    public void onCreatingView() {

    }
    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    /**
     * Adds the page class with its bundle, then shows it; any exception is logged with its stack
     * trace and swallowed, so the caller gets no signal of failure.
     */
    public void Goto(Class<? extends BasePage> page, Bundle bundle) {
        try {
            getPageManager().add(page, bundle);
            getPageManager().show(page);
        } catch (Exception e) {
            Logger.error("Goto", "Goto " + page + " error: " + android.util.Log.getStackTraceString(e));
        }

    }

    public ACache getCache() {
        return cache;
    }

    /**
     * Resolved from android.R.id.content on first use; onAttachedToWindow also sets it.
     */
    public ViewGroup getPageContainer() {
        if (pageContainer == null)
            this.pageContainer = getWindow().getDecorView().findViewById(android.R.id.content);
        return pageContainer;
    }

    /**
     * Synchronized so that concurrent first calls end up sharing one PageManager.
     */
    public synchronized PageManager getPageManager() {
        if (pageManager == null)
            this.pageManager = new PageManager(this);
        return pageManager;
    }

    public HashMap<String, Object> getResults() {
        return results;
    }

    public BasePage getShowingPage() {
        return getPageManager().getTopPage();
    }

    /**
     * Dismisses the overlay and clears the flag even if other pages are still listed in progressDialogPages.
     */
    public synchronized void hideProgressDialog(BasePage page) {
        if (page != null && progressDialogPages.contains(page)) {
            progressDialogPages.remove(page);
        }
        loadingView.dismiss();
        progressDialogShow = false;
    }

    public synchronized boolean isProgressDialogShow() {
        return progressDialogShow;
    }

    public synchronized boolean isShowingProgressDialog(BasePage page) {
        return progressDialogPages.contains(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the last page in the list receives the result, once for each registered code that
        // matches: with codes [10, 20] and requestCode 20 it is called once, with [20, 20] twice.
        List<BasePage> pages = pageManager.getPageList();
        if (pages != null && pages.size() > 0) {
            BasePage basePage = pages.get(pages.size() - 1);
            final List<Integer> requestCodes = basePage.getRequestCodes();
            if (requestCodes != null && requestCodes.size() > 0) {
                for (Integer code : requestCodes) {
                    if (requestCode == code) {
                        basePage.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        pageContainer = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onBackPressed() {
        //遮罩显示时，阻挡退回
        if (progressDialogShow) {
            // While the overlay is up, the back press goes to the LoadingView instead of to the
            // pages.
            loadingView.onBackPressed();
        } else {
            // A false result means no page took the back press.
            if (!getPageManager().onBackPressed()) {
                //如果后退不成功，则退回到上一个活动，如果当前活动为所有活动的最后一个，则双击后退关闭当前应用
                if (ActivityController.getInstance().getActivityList().size() == 1) {
                    // Double press to exit: a press more than 2000 ms after the last recorded one
                    // shows a toast and records the time; a press within 2000 ms finishes all
                    // activities. Presses at 10000 and 11500 ms exit; at 10000 and 12500 ms the
                    // toast shows again.
                    if (System.currentTimeMillis() - lastTime > 2000) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                        lastTime = System.currentTimeMillis();
                    } else {
                        ActivityController.getInstance().finishAll();
                    }
                } else {
                    // Other activities remain, so only this one is closed.
                    finish();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pages are torn down after super.onDestroy and before the activity is unregistered.
        getPageManager().removeAllPages();
        ActivityController.getInstance().removeActivity(this);
        Logger.debug(getClass().getSimpleName(), "onDestroy==> free: " + Runtime.getRuntime().freeMemory() + " total: " + Runtime.getRuntime().totalMemory() + " used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to onBackPressed and false is returned; other keys take the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is reported to the top page as hidden and resuming as shown; BasePage ignores
        // repeats of the state it is already in.
        BasePage showingPage = getShowingPage();
        if (showingPage != null) {
            showingPage.onHiddenChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePage showingPage = getShowingPage();
        if (showingPage != null) {
            showingPage.onHiddenChanged(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screenshot observer starts in onStart for every activity except one whose runtime
        // class name equals the fixed splash name; getInstance(this) must run before startObserve.
        if (!getClass().getName().equals("com.dalbevex.app.SplashActivity")) {
            ScreenshotContentObserver.getInstance(this);
            ScreenshotContentObserver.startObserve();
        }
    }

    /**
     * Only changes whether the next show displays the overlay; an overlay already visible stays.
     */
    public synchronized void setIsCanShowProgressDialog(boolean isCanShowProgressDialog) {
        if (isCanShowProgressDialog) {
            this.canShowProgressDialog = true;
        } else {
            this.canShowProgressDialog = false;
        }
    }

    /**
     * The overlay is shown only if allowed and not already up, yet the page is recorded and the
     * flag set either way. So with showing disabled, back presses still go to loadingView. If page
     * A shows and then page B shows, the overlay is shown once and the list is [A, B].
     */
    public synchronized void showProgressDialog(BasePage page) {
        if (canShowProgressDialog) {
            if (!progressDialogShow) {
                loadingView.show(true);
            }
        }
        if (page != null && !progressDialogPages.contains(page)) {
            progressDialogPages.add(page);
        }
        progressDialogShow = true;
    }

    /**
     * Same as the single-argument version, but backDismiss is passed through; it only matters on
     * the call that actually shows the overlay.
     */
    public synchronized void showProgressDialog(BasePage page, boolean backDismiss) {
        if (canShowProgressDialog) {
            if (!progressDialogShow) {
                loadingView.show(backDismiss);
            }
        }
        if (page != null && !progressDialogPages.contains(page)) {
            progressDialogPages.add(page);
        }
        progressDialogShow = true;
    }


}
