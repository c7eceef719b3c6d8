/*
 * Shows the latest to-do message with a count badge and a time, and opens a message dialog when
 * tapped. bindArea fills the four cached text views from the first element, or shows an empty
 * state when the list is empty. The tap handler is installed in onHide. It shows a progress dialog
 * on the current activity and requests pop messages through ApiClient. Both the success and error
 * callbacks hide the progress again before showing a CardViewDialog or a toast.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.Attribute;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.bean.MsgBean;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.util.ActivityController;

import app.dialog.CardViewDialog;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ToDoMessageArea extends BaseArea {
    public TextView processView;
    public TextView messageContent;
    public TextView redPoint;
    public TextView timeView;
  
    public ToDoMessageArea(Context context) {
        super(context);
    }

    public ToDoMessageArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToDoMessageArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToDoMessageArea(Context context, AttributeSet attrs, int defStyle, int layoutId) {
        super(context, attrs, defStyle, layoutId);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        View serviceView = layoutInflater.inflate(R.layout.area_message, this, true);
        // These lookups on the area itself work because the layout was just inflated into it.
        processView = findViewById(R.id.process);
        messageContent = findViewById(R.id.message_content);
        redPoint = findViewById(R.id.red_point);
        timeView = findViewById(R.id.time_tv);
        return serviceView;
    }


    @Override
    public void onShow(Context context) {

    }

    @Override
    public void bindArea(AreaBean areaBean)  {
        // Three outcomes. An empty list shows the fixed empty-state text and hides the process
        // label, badge and time. A null list changes nothing. Otherwise only the first element is
        // used, and only if it and its attribute are non-null.
        if (areaBean.getElements()!=null && areaBean.getElements().size()==0){
            processView.setVisibility(INVISIBLE);
            messageContent.setText("没有待办消息");
            redPoint.setVisibility(INVISIBLE);
            redPoint.setText("0");
            timeView.setVisibility(INVISIBLE);
        }else {
            if (areaBean.getElements()!=null){
                ElementBean elementBean = areaBean.getElements().get(0);
                if (elementBean != null){
                    Attribute attribute = elementBean.getAttribute();
                    if (attribute !=null){
                        // The title text is set either way; emptiness only decides visibility.
                        if (TextUtils.isEmpty(elementBean.getTitle())){
                            processView.setVisibility(INVISIBLE);
                        } else {
                            processView.setVisibility(VISIBLE);
                        }
                        processView.setText(elementBean.getTitle());
                        messageContent.setText(attribute.getContent());
                        String remindNum = attribute.getRemindNum();
                        // Counts of 100 or more collapse to "99+", so "150" shows 99+ while "42"
                        // shows 42. An empty count is shown as it is, and a non-numeric one makes
                        // parseInt throw NumberFormatException out of bindArea.
                        if (!TextUtils.isEmpty(remindNum) && Integer.parseInt(remindNum) >=100){
                            redPoint.setText("99+");
                        }else {
                            redPoint.setText(remindNum);
                        }
                        redPoint.setVisibility(VISIBLE);
                        timeView.setText(attribute.getTime());
                        timeView.setVisibility(VISIBLE);
                    }
                }
            }
        }

    }

    @Override
    public void onHide(Context context) {
        // Each call replaces the area's click listener rather than adding another.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress shown here is hidden first thing in both callbacks, whatever the
                // outcome.
                showProgressFor();
                ApiClient.getInstance().requestPopMsg(new ResponseCallback() {
                    @Override
                    public void onResponse(ResponseResult body) {
                        hideProgressFor();
                        if (!TextUtils.isEmpty(body.dataStr)){
                            // dataStr is an envelope parsed with fastjson. resultCode "0" means
                            // success, and body then holds a JSON array that Gson turns into
                            // MsgBean items. Any other code shows the envelope's message as a
                            // toast when one is present.
                            JSONObject jsonObject = JSON.parseObject(body.dataStr);
                           String errCode = jsonObject.getString("resultCode");
                            if (errCode.equals("0")){
                                String json = jsonObject.getString("body");
                                if (!TextUtils.isEmpty(json)){
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<MsgBean>>() {
                                    }.getType();
                                    List<MsgBean> data = gson.fromJson(json, type);
                                    // The dialog opens only for a non-empty list; an empty or
                                    // missing body does nothing beyond hiding the progress.
                                    if (data!=null && data.size()>0){
                                        CardViewDialog cardViewDialog = new CardViewDialog(getContext(), data);
                                        cardViewDialog.show();
                            }
                        }
                            }else {
                                String message = jsonObject.getString("message");
                                if (!TextUtils.isEmpty(message)){
                                    Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                                }
                                Logger.log("test",jsonObject.getString("message"));
                            }
                        }
                    }

                    @Override
                    public boolean onErrorCode(String errCode,String errorMessage) {
                        hideProgressFor();
                        if (!TextUtils.isEmpty(errorMessage)){
                            Toast.makeText(getContext(),errorMessage,Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Looks up the current activity through ActivityController and asks it to show a progress
     * dialog for its showing page. A null activity is skipped, and any exception, including a
     * failed cast to BaseActivity, is swallowed so the tap handling goes on.
     */
    public final void showProgressFor() {
        try {
            BaseActivity baseActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
            if (baseActivity != null){
                baseActivity.showProgressDialog(baseActivity.getShowingPage());
            }
        }catch (Exception e){

        }
    }
    /**
     * Counterpart of showProgressFor that hides the dialog for the current showing page, with the
     * same null check and swallowed exceptions.
     */
    public final void hideProgressFor() {
        try {
            BaseActivity baseActivity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
            if (baseActivity != null){
                baseActivity.hideProgressDialog(baseActivity.getShowingPage());
            }
        }catch (Exception e){

        }
    }
}
