/*
 * Runs a splash step that shows either a privacy agreement or an announcement before the app moves
 * on. initView builds the privacy link text, reads the SplashInfoBean passed as "agreementBean",
 * and creates the continue and exit listeners. initData parses the bean's JSON content to pick the
 * mode, and configureButtons attaches the listeners to one or two buttons. Continue saves an
 * agreed or read flag, then opens PicturePage with a chosen ad, or MainActivity when no ads were
 * passed. Exit finishes the tracked activities. Most failures fall back to launchMain. The
 * AgentWeb view exists only in announce mode and follows the page's show, hide and destroy calls.
 */
package com.dalbevex.app.page.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.SplashInfoBean;
import com.dalbevex.djcore.agentweb.core.AgentWeb;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.base.util.ActivityController;
import com.zhy.al.AutoLinearLayout;

import app.splash.privacy.PrivacyLinkSpan;
import app.ui.util.DeviceInfo;
import app.ui.util.PrefsUtil;
import common.util.CommonUtils;

import java.util.List;

public class AnnouncePage extends BasePage {

    public AutoLinearLayout oneButtonLayout;
    public AutoLinearLayout twoButtonLayout;

    public TextView leftButton;
    public TextView rightButton;

    public AutoLinearLayout webViewContainer;
    public AutoLinearLayout privacyContainer;

    public TextView confirmButton;
    public TextView titleView;


    public TextView privacyLink;

    public AgentWeb agentWeb;

    public SplashInfoBean agreementBean;

    public View.OnClickListener continueListener;
    public View.OnClickListener exitListener;

    //0:privacy 1:announce
    public int displayMode = 0;

    public AnnouncePage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_announce;
    }

    @Override
    public void initView(View parentView) {

        webViewContainer = findViewById(R.id.webView);
        privacyContainer = findViewById(R.id.privacyContent);
        oneButtonLayout = findViewById(R.id.oneButtonLayout);
        twoButtonLayout = findViewById(R.id.twoButtonLayout);

        titleView = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirmBtn);
        leftButton = findViewById(R.id.leftBtn);
        rightButton = findViewById(R.id.rightBtn);

        privacyLink = findViewById(R.id.privacyLink);
        String privacyString = getResources().getString(R.string.privacy_agreement);
        SpannableString spansText =
                new SpannableString("关于您个人信息的相关问题，您可以查看完整版" + privacyString + "。");
        // 21 is the character count of the Chinese prefix before the agreement name. Both spans
        // therefore cover exactly privacyString, and changing the prefix text means changing 21 in
        // both places.
        spansText.setSpan(new PrivacyLinkSpan(this), 21, 21 + privacyString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spansText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_maincolor)), 21,
                21 + privacyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyLink.setText(spansText);
        // Without LinkMovementMethod, taps on the clickable span would not reach it.
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());


        agreementBean = (SplashInfoBean) getArguments().getSerializable("agreementBean");

        //没有拿到隐私规范则直接跳转主页面
        if (agreementBean == null) {
            // launchMain finishes the activity, but initView carries on, so the listeners below
            // are still created.
            launchMain();
        }


        continueListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // displayMode is set by initData. Mode 0 keys the saved flag by the app version
                // name, so each version has its own privacy flag. Mode 1 keys it by the agreement
                // id, so each announcement has its own read flag.
                if (displayMode == 0) {
                    StatService.onEvent(getContext(), "advert", "隐私条款同意", 1);
                    PrefsUtil.putBoolean("app", "privacy_is_agreed_" + DeviceInfo.getVersionName(getContext()), true);
                } else if (displayMode == 1) {
                    StatService.onEvent(getContext(), "advert", "公告已阅读", 1);
                    PrefsUtil.putBoolean("app", "announce_is_read_" + agreementBean.getAgreeId(), true);
                }

                //跳转闪屏页
                List<SplashInfoBean> splashInfoBeanList = (List<SplashInfoBean>) getArguments()
                        .getSerializable("splashInfoBeanList");
                // A null or empty ad list goes straight to MainActivity.
                if (splashInfoBeanList != null && splashInfoBeanList.size() > 0) {
                    showPicturePage(splashInfoBeanList);
                } else {
                    launchMain();
                }

            }
        };

        exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getContext(), "advert", "隐私条款点击暂不使用", 1);
                // Closes the activities tracked by ActivityController instead of moving on.
                ActivityController.getInstance().finishAll();
            }
        };
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {


        try {

            // Line breaks in the title are stored as the two characters backslash and n, and are
            // turned into real newlines. A null bean or title throws here, and the catch below
            // falls back to launchMain.
            titleView.setText(agreementBean.getTitle().replace("\\n", "\n"));

            String content = agreementBean.getContent();
            // Empty content skips configureButtons, so no button gets a listener.
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                // Switching on a missing "type" throws, which sends the page to launchMain. An
                // unknown type keeps the layout's visibility and displayMode 0.
                switch (jsonObject.getString("type")) {
                    case "privacy":
                        webViewContainer.setVisibility(View.GONE);
                        privacyContainer.setVisibility(View.VISIBLE);
                        displayMode = 0;
                        break;
                    case "announce":
                        webViewContainer.setVisibility(View.VISIBLE);
                        privacyContainer.setVisibility(View.GONE);
                        displayMode = 1;
                        // The two -1 values are MATCH_PARENT, so the web view fills the container.
                        // It then loads the bean's resource URL.
                        agentWeb = AgentWeb.with(getBaseActivity())
                                .setAgentWebParent(webViewContainer, new LinearLayout.LayoutParams(-1, -1))
                                .closeIndicator()
                                .createAgentWeb()
                                .ready()
                                .go(agreementBean.getResourceUrl());
                        agentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
                        agentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
                        break;
                }

                configureButtons(jsonObject);

            }
        } catch (Exception ignored) {
            // If initView already called launchMain because the bean was null, the activity is
            // finishing and this check avoids starting MainActivity a second time.
            if (!getBaseActivity().isFinishing()) {
                launchMain();
            }
        }
    }

    /**
     * Only arrays of exactly one or two entries are handled; other sizes leave both layouts as
     * laid out and attach no listeners. A missing "buttons" array throws, and initData's catch
     * turns that into launchMain.
     */
    public final void configureButtons(JSONObject content) {

        JSONArray buttons = content.getJSONArray("buttons");

        if (buttons.size() == 1) {
            //单按钮
            oneButtonLayout.setVisibility(View.VISIBLE);
            twoButtonLayout.setVisibility(View.GONE);
            // The single button always continues; its text is not taken from the config.
            confirmButton.setOnClickListener(continueListener);
        } else if (buttons.size() == 2) {
            //双按钮
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.VISIBLE);

            // Entry 0 configures the right button and entry 1 the left. An action other than
            // "continue" or "cancel" leaves that button without a listener.
            JSONObject rightButtonConfig = buttons.getJSONObject(0);
            rightButton.setText(rightButtonConfig.getString("text"));

            if (rightButtonConfig.get("action").equals("continue")) {
                rightButton.setOnClickListener(continueListener);
            } else if (rightButtonConfig.get("action").equals("cancel")) {
                rightButton.setOnClickListener(exitListener);
            }

            JSONObject leftButtonConfig = buttons.getJSONObject(1);
            leftButton.setText(leftButtonConfig.getString("text"));

            if (leftButtonConfig.get("action").equals("continue")) {
                leftButton.setOnClickListener(continueListener);
            } else if (leftButtonConfig.get("action").equals("cancel")) {
                leftButton.setOnClickListener(exitListener);
            }

        }
    }

    @Override
    public void onShowing() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onHiding() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    /**
     * 启动主页面，闪屏页结束
     */
    public final synchronized void launchMain() {
        // Starts MainActivity with no transition animation. Whether or not that succeeds, the
        // finally block forces the window out of fullscreen and finishes the host activity.
        // Exceptions in either step are dropped.
        try {
            Intent intent = new Intent(getBaseActivity(), MainActivity.class);
            getBaseActivity().startActivity(intent);
            getBaseActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
        } finally {
            try {
                getBaseActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getBaseActivity().finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 进入广告页面
     */
    public final synchronized void showPicturePage(List<SplashInfoBean> splashInfoBeanList) {

        // With a single ad, that ad is used; with several, the first index returned by
        // randomIndexes selects one.
        SplashInfoBean splashInfoBean = splashInfoBeanList.get(0);

        //多于一个广告时按取得的下标选取要投放的广告
        if (splashInfoBeanList.size() > 1) {
            int[] indices = CommonUtils.randomIndexes(splashInfoBeanList.size());
            splashInfoBean = splashInfoBeanList.get(indices[0]);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("splashInfoBean", splashInfoBean);
        // The chosen bean is passed under "splashInfoBean", and this page closes right after
        // opening PicturePage.
        Goto(PicturePage.class, bundle);
        CloseThisPage();
    }
}
