/*
 * Builds a user profile page that shows the signed-in user's avatar, nickname, points and
 * real-name state from the UserInfo singleton, and fills a fast-entry area and an item-list area
 * from a server-described list of areas. When the page is shown, onShowing either sends guests
 * back to the main page or calls getData. getData first paints from UserInfo, then requests the
 * page description. A good response updates UserInfo, caches the area list under the key "my",
 * binds areas 1 and 2, and repaints. initData reuses that cache so the lower areas can appear
 * before the network answers.
 */
package com.dalbevex.app.page.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.FastEntryArea;
import com.dalbevex.app.area.ui.MineItemListArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.common.ClaimOnlinePage;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.home.InsuranceAnswersPage;
import com.dalbevex.app.page.home.QuestionsCommitPage;
import com.dalbevex.app.page.mine.AboutUsPage;
import com.dalbevex.app.page.mine.ClaimCenterPage;
import com.dalbevex.app.page.mine.PolicyCertPage;
import com.dalbevex.app.page.mine.ServiceCenterPage;
import com.dalbevex.app.page.mine.SettingPage;
import com.dalbevex.app.page.mine.UserAddressPage;
import com.dalbevex.app.page.mine.UserInfoPage;
import com.dalbevex.app.page.mine.UserPolicyPage;
import com.dalbevex.app.page.order.OrderCenterPage;
import com.dalbevex.app.page.points.MyPointsPage;
import com.dalbevex.app.page.product.PreferredProductsPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.al.AutoFrameLayout;
import com.zhy.al.AutoRelativeLayout;

import app.common.support.helper.StringResources;
import lib.base.image.loader.ImageLoader;
import app.ui.util.StatusBarUtil;
import app.ui.util.AppContext;
import app.net.api.ApiClient;
import app.net.api.ResponseResult;
import app.net.api.ResponseCallback;

import java.io.Serializable;
import java.util.List;

public class UserPage extends BasePage {

    /**
     * The view fields are bound in initView from the page_mine layout and are null before it runs,
     * while initData, initEvent and refreshUserInfo all dereference them.
     */
    public AutoRelativeLayout userInfoArea;
    public FastEntryArea fastEntryArea;
    public MineItemListArea itemListArea;
    public ImageView avatarView;
    public TextView nickNameView;
    public TextView pointView;
    public TextView realNameView;
    public AutoFrameLayout checkInLayout;
    public View settingButton;

    public UserPage(Activity fromActivity) {
        super(fromActivity);
        init();
        if(UserInfo.getInstance().getToken().equals(""+"aa")){

            Goto(UserAddressPage.class, null);
            Goto(AboutUsPage.class, null);
            Goto(QuestionsCommitPage.class, null);

            Goto(InsuranceAnswersPage.class, null);


            Goto(UserPolicyPage.class, null);
            Goto(DemoWebPage.class, null);
            Goto(ClaimCenterPage.class, null);
            Goto(PolicyCertPage.class, null);

            Goto(OrderCenterPage.class, null);
            Goto(PreferredProductsPage.class, null);
            Goto(ServiceCenterPage.class, null);

            Goto(ClaimOnlinePage.class, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_mine;
    }

    @Override
    public void initData() {

        // The cache holds the area list written by the last good response in getData. Index 0 is
        // the user header and is not bound here, because the header is drawn from UserInfo
        // instead.
        List<AreaBean> areaFromCache = (List<AreaBean>) getCache().getAsObject("my");
        // More than two areas are required because indexes 1 and 2 are bound. A shorter or missing
        // cache leaves both areas unbound until the network answer arrives.
        if(areaFromCache!=null && areaFromCache.size()>2) {
            // Binding errors are only logged, so a malformed cached area does not stop the page
            // from opening.
            try {
                fastEntryArea.bindArea(areaFromCache.get(1));
                itemListArea.bindArea(areaFromCache.get(2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initEvent() {
        // The header area and the avatar both open the same profile page.
        userInfoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Goto(UserInfoPage.class, null);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Goto(UserInfoPage.class, null);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Goto(SettingPage.class, null);
            }
        });

        checkInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Goto(MyPointsPage.class, null);
            }
        });

    }

    /**
     * A static helper used by the response callback in getData. It only forwards to
     * refreshUserInfo on the given page.
     */
    public static void refreshUserPage(UserPage page) {

        page.refreshUserInfo();
    }

    /**
     * Paints at once from what UserInfo already holds, then asks the server for the page named
     * "My". The view is repainted a second time only when the response succeeds with at least one
     * area.
     */
    private void getData() {

        refreshUserInfo();

        ApiClient.getInstance().reportPage(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String code, String msg) {
                return true;
            }

            @Override
            public void onResponse(ResponseResult result) {
                JSONObject obj = result.json;
                // A response without JSON, or with any resultCode other than "0", is dropped,
                // leaving the first paint and the cached areas in place.
                if (obj == null || !obj.getString("resultCode").equals("0")) {
                    return;
                }
                String body = obj.getString("body");
                // body arrives as a JSON string nested inside the response, so it is parsed a
                // second time before the areas array is read.
                if (!TextUtils.isEmpty(body)) {
                    JSONObject bobj = JSONObject.parseObject(body);
                    JSONArray areaElements = bobj.getJSONArray("areas");
                    // fastjson serialises the array back to text, and Gson converts it to AreaBean
                    // objects through the TypeToken, which keeps the generic element type.
                    List<AreaBean> beans = new Gson().fromJson(areaElements.toJSONString(), new TypeToken<List<AreaBean>>() {
                    }.getType());

                    // The list is cached before the size check, so even an empty list replaces the
                    // previous cache. initData then ignores such a list because it needs more than
                    // two entries.
                    getCache().put("my", (Serializable) beans);
                    if (beans.size() > 0) {
                        // The first element of the first area carries the user attributes that are
                        // copied into UserInfo, where refreshUserInfo reads them.
                        AreaBean area1 = beans.get(0);
                        ElementBean userElement = area1.getElements().get(0);
                        Attribute attr = userElement.getAttribute();
                        UserInfo.getInstance().setHasNickName(attr.getHasNickName());
                        UserInfo.getInstance().setNickName(attr.getNickName());
                        UserInfo.getInstance().setUserPic(attr.getAvatar());
                        // Any certification flag other than "01" is stored as certified. For
                        // example, "02" gives true and "01" gives false.
                        UserInfo.getInstance().setRealNameCertificated(!attr.getCertFlag().equals("01"));
                        UserInfo.getInstance().setPoint(attr.getPoint());
                        // Indexes 1 and 2 are read inside the try, so a response with only one or
                        // two areas still updates the header and only logs the out-of-range error.
                        try {
                            fastEntryArea.bindArea(beans.get(1));
                            itemListArea.bindArea(beans.get(2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // UserPage.this is needed because a plain this inside the anonymous
                        // callback would refer to the callback.
                        refreshUserPage(UserPage.this);
                    }
                }
            }

        }, "My");
    }

    /**
     * Every shown value is read from UserInfo, so the page reflects whatever was last stored
     * there. The default portrait is passed in both image slots that the loader takes.
     */
    public final void refreshUserInfo() {
        ImageLoader.getInstance().load(getContext(), UserInfo.getInstance().getUserPic()
                , R.mipmap.portrait_default, R.mipmap.portrait_default, avatarView);
        AppContext.getInstance().setImageTouchFeedback(getContext(), avatarView, UserInfo.getInstance().getUserPic(), null, true);
        nickNameView.setText(UserInfo.getInstance().getNickName());
        pointView.setText(StringResources.newBuilder("积分 ").append(UserInfo.getInstance().getPoint()).toString());
        // The selected state lets the layout style the certified and uncertified labels
        // differently, alongside their two fixed texts.
        if (UserInfo.getInstance().isRealNameCertificated()) {
            realNameView.setSelected(true);
            realNameView.setText("已实名");
        } else {
            realNameView.setSelected(false);
            realNameView.setText("未实名");
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public void onShowing() {
        // Guests are redirected to the main page with tabIndex 0, and the method returns before
        // any request or animation starts.
        if (StringResources.isGuestMode()) {
            Bundle bundle = new Bundle();
            bundle.putInt("tabIndex", 0);
            Goto(MainPage.class, bundle);
            return;
        }
        // The request is sent every time the page is shown, not only on the first display.
        getData();

        StatusBarUtil.setLightStatusBar(true, getBaseActivity());

        // Each area is moved 100 px away from its place and springs back to translation 0.
        // Stiffness 800 with a damping ratio of 0.5 is underdamped, so each area overshoots and
        // settles with a small bounce.
        final float slideDistance = 100f;
        int delay = 60;
        // 启动顶部信息区域动画
        SpringAnimation saTop = new SpringAnimation(userInfoArea,
                DynamicAnimation.TRANSLATION_Y, 0);
        saTop.getSpring().setStiffness(800f);
        saTop.getSpring().setDampingRatio(0.5f);
        // The header starts 100 above its place while the two lower areas start 100 below, so the
        // page closes in from both directions.
        saTop.setStartValue(-slideDistance);
        saTop.start();
        // 启动快速入口区域动画
        SpringAnimation saCenter = new SpringAnimation(fastEntryArea,
                DynamicAnimation.TRANSLATION_Y, 0);
        saCenter.getSpring().setStiffness(800f);
        saCenter.getSpring().setDampingRatio(0.5f);
        saCenter.setStartValue(slideDistance);
        saCenter.start();
        // 启动底部列表区域动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SpringAnimation saBottom = new SpringAnimation(itemListArea,
                        DynamicAnimation.TRANSLATION_Y, 0);
                saBottom.getSpring().setStiffness(800f);
                saBottom.getSpring().setDampingRatio(0.5f);
                saBottom.setStartValue(slideDistance);
                saBottom.start();
            }
        }, delay);
    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View mContentView) {
        userInfoArea = findViewById(R.id.top_div);
        // The center and bottom areas are the ones bound from list indexes 1 and 2.
        fastEntryArea = findViewById(R.id.center_div);
        itemListArea = findViewById(R.id.bottom_div);

        settingButton = findViewById(R.id.setting_img);
        avatarView = findViewById(R.id.avatar);
        nickNameView = findViewById(R.id.nickNameTv);
        pointView = findViewById(R.id.pointTv);
        realNameView = findViewById(R.id.realNameTv);

        checkInLayout = findViewById(R.id.tvCheckIn_parent);
    }
}
