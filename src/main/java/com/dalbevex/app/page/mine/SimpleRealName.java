/*
 * Shows the user's real-name details: name, certificate type, masked certificate number and
 * certificate-photo status. initData starts a server fetch of member info, fills the fields from
 * the cached JSON, and then sets the photo status from the certFlag of the ElementBean argument.
 * When the fetch succeeds, it overwrites the fields and refreshes the cache. The upload bar hands
 * the element to RouteDispatcher unless the photo is already verified. An "OCR" event removes this
 * page, and the expired notice can be closed for good through a preference.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.bean.EventBean;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.BarTextView;

import app.ui.util.PrefsUtil;
import app.router.auth.RouteDispatcher;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleRealName extends BasePage {

    public BarTextView uploadPicBar;
    public TextView nameView;
    public TextView certTypeView;
    public TextView idNoView;
    public TextView certStatusView;

    public LinearLayout expiredNoticeLayout;
    public ImageView closeNoticeButton;
    public ElementBean element;
    public String certFlag;
    public SimpleRealName(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_simple_realname;
    }

    @Override
    public void initView(View rootView) {
        nameView = findViewById(R.id.tv_name);
        certTypeView = findViewById(R.id.tv_cert_type);
        idNoView = findViewById(R.id.tv_id_no);
        uploadPicBar = findViewById(R.id.upload_pic_bar);
        certStatusView = findViewById(R.id.cert_status);
        expiredNoticeLayout = findViewById(R.id.expier_notice);
        closeNoticeButton = findViewById(R.id.close_notice);

        EventBus.getDefault().register(this);

    }
    @Subscribe(sticky = false,threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        // Only events of type "OCR" are handled; any other type is ignored.
        if("OCR".equals(event.getType())){
            // Removes this page class from the page stack.
            Remove(SimpleRealName.class);
        }
    }

    @Override
    public void initData() {
        // The request goes out first, but the cache fill below runs synchronously. A reply that
        // arrives later replaces the cached values on screen.
        fetchRealNameInfo();

        // If the argument is absent, `element` and `certFlag` stay null. No photo status is then
        // set, and taps on the upload bar do nothing.
        this.element = (ElementBean) getArguments().getSerializable("elementBean");
        if (this.element != null){

            this.certFlag = this.element.getAttribute().getCertFlag();
        }
        //先用本地缓存的用户信息填充
        String userInfo = PrefsUtil.getString("user", "userInfoStr", "");
        // On a first visit the cache is empty, so the fields keep their layout text until the
        // server reply arrives.
        if (!TextUtils.isEmpty(userInfo)){
            JSONObject jObject = JSON.parseObject(userInfo);
            String maskCertNo = jObject.getString("maskCertNo");
            String realName = jObject.getString("realName");
            String certTypeText = jObject.getString("certTypeText");
            idNoView.setText(maskCertNo);
            nameView.setText(realName);
            certTypeView.setText(certTypeText);
        }
        // "02" marks the status as not uploaded, "03" as verified, and "04" as expired. Any other
        // flag leaves the status views as the layout defines them.
        if (!TextUtils.isEmpty(this.certFlag)){
            if (this.certFlag.equals("02")){
                // The selected state is true for "02" and "04" and false for "03", which gives the
                // two problem states their own look.
                this.certStatusView.setSelected(true);
                this.certStatusView.setText("未上传");
                this.uploadPicBar.setRightText(getResources().getString(R.string.has_no_pic));
            }else if (this.certFlag.equals("03")){
                this.certStatusView.setSelected(false);
                this.certStatusView.setText("已认证");
                this.uploadPicBar.setRightText(getResources().getString(R.string.has_pic));
                uploadPicBar.setRightTextColor(getResources().getColor(R.color.text_gold));
                // For "03" the arrow drawable and clicks are removed, so the bar reads as final.
                uploadPicBar.setRightDrawable((Drawable) null);
                uploadPicBar.setClickable(false);
            }else if (this.certFlag.equals("04")){
                this.certStatusView.setSelected(true);
                this.certStatusView.setText("已过期");
                this.uploadPicBar.setRightText(getResources().getString(R.string.pic_expired));
                // The default is true, so the expired notice shows until the user closes it once.
                if (PrefsUtil.getBoolean("user","showExpiredNotice",true)){
                    expiredNoticeLayout.setVisibility(View.VISIBLE);
                }
            }
        }




    }

    public void fetchRealNameInfo(){
        ApiClient.getInstance().getMemberUserInfo(new ResponseCallback() {

            @Override
            public boolean onErrorCode(String code, String message) {
                return true;
            }

            @Override
            public void onResponse(ResponseResult info) {
                if (!TextUtils.isEmpty(info.dataStr)){
                    try {
                        JSONObject jObject = JSON.parseObject(info.dataStr);
                        if (jObject.getString("resultCode").equals("0")){
                            String body = jObject.getString("body");
                            if (!TextUtils.isEmpty(body)){
                                JSONObject jsonObject =JSON.parseObject(body);
                                String maskCertNo = jsonObject.getString("maskCertNo");
                                String realName = jsonObject.getString("realName");
                                String certTypeText = jsonObject.getString("certTypeText");
                                // Caches the raw body so the next initData can fill the fields
                                // before the server answers.
                                PrefsUtil.putString("user","userInfoStr",body);
                                idNoView.setText(maskCertNo);
                                nameView.setText(realName);
                                certTypeView.setText(certTypeText);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    @Override
    public void initEvent() {
        uploadPicBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否已经认证，是则不允许点击
                if ("03".equals(certFlag)){
                    return;
                }

                // Without an element there is nothing to route, so the tap is ignored.
                if (element == null){
                    return;
                }

                final Context context = getContext();
                // RouteDispatcher decides where the element leads; this page passes the element as
                // it came in the arguments.
                RouteDispatcher.getInstance(context).routeRequest(element);

            }
        });

        closeNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记住已关闭，不再显示过期提示
                PrefsUtil.putBoolean("user","showExpiredNotice",false);
                expiredNoticeLayout.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the OCR event no longer reaches this
        // destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
