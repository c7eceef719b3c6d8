/*
 * Loads the online vehicle-card exam screen from the server, shows its code, tips and a two-column
 * grid of picture slots, then uploads each photo and submits the exam. getPageInfo fills
 * transactionId, totalItemCount and an empty selectedPictures set. Each later request uses that
 * transactionId. Photos arrive as EventBus PictureInfo events, so the page registers in initView
 * and unregisters in onDestroy. The save button compares how many pictures are selected with the
 * item count before calling submitCardPics, and the history link fetches the latest exam and opens
 * SavedCardPicsPage with its exam URL.
 */
package com.dalbevex.app.page.vertifycardonline;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.CommonUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.PictureInfo;
import com.dalbevex.app.bean.VertifyCardHistoryBean;
import com.dalbevex.app.bean.VertifyCardItemBean;
import com.dalbevex.app.bean.VertifyCardPageBean;
import com.dalbevex.djcore.base.BasePage;
import com.google.gson.Gson;

import app.adapter.GridSpacingDecoration;
import app.adapter.VertifyCardAdapter;
import app.verify.card.CardImageClickListener;
import app.verify.card.VertifyCardSubmitCallback;
import app.verify.card.VertifyCardUploadCallback;
import app.ui.widget.MessageDialogFragment;
import app.log.Logger;
import app.ui.util.AppContext;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VertifyCardOnlinePage extends BasePage {

    /**
     * Sent with every upload in getCameraPic; it is not assigned anywhere in this class.
     */
    public String authCode ;

    /**
     * Taken from the page configuration in getPageInfo and passed to both uploadExamResource and
     * submitVehicleExam, so those calls only work after the configuration has loaded.
     */
    public String transactionId;

    public TextView examCodeText;

    public TextView contentTitle ;

    public TextView  contentText;

    public Button saveButton ;

    public TextView historyLink ;

    /**
     * Number of picture slots returned by the configuration; the save button checks
     * selectedPictures against it to decide whether to ask before submitting.
     */
    public int totalItemCount ;

    /**
     * Created empty only when the configuration returns at least one item; it starts again from
     * empty each time the configuration is reloaded.
     */
    public Set< Integer> selectedPictures ;

    public int reserved;

    public  RecyclerView picsGrid ;

    /**
     * Keeps the last parsed configuration for later use by other code.
     */
    public  VertifyCardPageBean  pageBean ;

    public ImageView previewImage ;

    public VertifyCardOnlinePage(Activity activity) {
        super(activity);
    }



    @Override
    public int getLayoutId() {
        return R.layout.page_vertify_card_online ;
    }

    @Override
    public void initView(View view) {
        examCodeText = findViewById(R.id.vertify_code) ;
        saveButton = findViewById(R.id.btn_save);
        historyLink = findViewById(R.id.history_link) ;
        contentTitle = findViewById(R.id.content_title_tv);
        contentText = findViewById(R.id.content_tv) ;
        picsGrid = findViewById(R.id.pics_grid);
        // Two columns; the decoration below is built with the same column count so its spacing
        // lines up with the grid.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2); //纵向
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(22,43,2);
        picsGrid.addItemDecoration(gridSpacingDecoration);
        picsGrid.setLayoutManager(gridLayoutManager);
        // Registration lets getCameraPic receive PictureInfo posts; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        getPageInfo();
    }

    /**
     * Asks for the latest exam and, when the reply's resultCode is "0" and it has a body, opens
     * the saved-pictures page with that exam's URL; any other resultCode only shows the server
     * message as a toast.
     */
    private void getHistory() {
        showProgressDialog();
        ApiClient.getInstance().getVehicleExamLatest(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String errorCodeStr, String message) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                return false;
            }

            @Override
            public void onResponse(ResponseResult responseResult) {
                hideProgressDialog();
                // An empty dataStr ends the call silently once the progress dialog has been
                // hidden.
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseResult.dataStr);
                    if (jsonObject.getString("resultCode").equals("0")) {
                        String jsonStr = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            Gson jsonParser = new Gson();
                            VertifyCardHistoryBean history = jsonParser.fromJson(jsonStr, VertifyCardHistoryBean.class);
                            String url = history.getExamUrl();
                            gotoSavedPics(url);
                        }
                    } else {
                        String msg = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the exam configuration. A request error or a non-"0" resultCode opens a dialog that
     * cannot be cancelled, and its negative button calls this method again, so the user can retry
     * as often as they like.
     */
    private void getPageInfo() {
        showProgressDialog();
        ApiClient.getInstance().getVehicleExamInitConfig(new ResponseCallback() {
            @Override
            public boolean onErrorCode(String errorCodeStr, String message) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
                MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                messageDialogFragment.message = "验证码获取失败";
                messageDialogFragment.messageGravity = Gravity.LEFT;
                messageDialogFragment.positiveText = "取消";
                messageDialogFragment.positiveListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                };
                messageDialogFragment.dismissOnPositive = true;
                // The retry action sits on the negative button, while the positive button only
                // dismisses the dialog.
                messageDialogFragment.negativeText = "重新加载";
                messageDialogFragment.negativeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getPageInfo();
                    }
                };
                messageDialogFragment.dismissOnNegative = true;
                messageDialogFragment.withCancelable(false);
                messageDialogFragment.show(getBaseActivity().getFragmentManager(), "card_code_error");
                return false;
            }

            @Override
            public void onResponse(ResponseResult responseResult) {
                hideProgressDialog();
                String jsonStr;
                if (!TextUtils.isEmpty(responseResult.dataStr)) {
                    JSONObject jsonObject = JSON.parseObject(responseResult.dataStr);
                    if (jsonObject.getString("resultCode").equals("0")) {
                        jsonStr = jsonObject.getString("body");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            Gson jsonParser = new Gson();
                            VertifyCardPageBean vertifyCardPageBean = jsonParser.fromJson(jsonStr, VertifyCardPageBean.class);
                            pageBean = vertifyCardPageBean;
                            String code = vertifyCardPageBean.getExamCode();
                            if (!TextUtils.isEmpty(code)) {
                                examCodeText.setText(code);
                            }
                            String content = vertifyCardPageBean.getTips();
                            if (!TextUtils.isEmpty(content)) {
                                // Tips hold a title and a body joined by "@p@", so "A@p@B" sets
                                // the title to A and the text to B; text with no separator gives
                                // one part and leaves both views unchanged.
                                String[] contentArray = content.split("@p@");
                                if (contentArray.length >= 2) {
                                    contentTitle.setText(contentArray[0]);
                                    contentText.setText(contentArray[1]);
                                }
                            }
                            transactionId = vertifyCardPageBean.getTransactionId();
                            List<VertifyCardItemBean> items = vertifyCardPageBean.getItems();
                            // With no items the adapter is never set, and totalItemCount and
                            // selectedPictures keep their earlier values.
                            if (items != null && items.size() > 0) {
                                totalItemCount = items.size();
                                selectedPictures = new HashSet<>();
                                VertifyCardAdapter vertifyCardItemAdapter = new VertifyCardAdapter(getContext(),items);
                                // The click listener gets this page so a tapped slot can act on
                                // it.
                                vertifyCardItemAdapter.listener = new CardImageClickListener(VertifyCardOnlinePage.this);
                                picsGrid.setAdapter(vertifyCardItemAdapter);
                            }
                        }
                    } else {
                        String msg = jsonObject.getString("message");
                        // Falls back to the same fixed text the request-error dialog uses when the
                        // server sends no message.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "验证码获取失败";
                        }
                        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                        messageDialogFragment.message = msg;
                        messageDialogFragment.messageGravity = Gravity.LEFT;
                        messageDialogFragment.positiveText = "取消";
                        messageDialogFragment.positiveListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        };
                        messageDialogFragment.dismissOnPositive = true;
                        messageDialogFragment.negativeText = "重新加载";
                        messageDialogFragment.negativeListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getPageInfo();
                            }
                        };
                        messageDialogFragment.dismissOnNegative = true;
                        messageDialogFragment.withCancelable(false);
                        messageDialogFragment.show(getBaseActivity().getFragmentManager(), "card_code_error");
                    }
                }
            }
        });
    }


    @Override
    public void initEvent() {
        historyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps in quick succession are dropped so the request is not started
                // twice.
                if (AppContext.isRapidClick()) {
                    return;
                }
                getHistory();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.isRapidClick()) {
                    return;
                }
                // Example: with 3 of 5 pictures selected a confirmation dialog appears; with 5 of
                // 5 the exam is submitted at once.
                int selectedNum = selectedPictures.size() ;
                if(selectedNum < totalItemCount){
                    MessageDialogFragment messageDialogFragment = new MessageDialogFragment() ;
                    messageDialogFragment.message = "未完成全部照片的拍摄，是否保存";
                    messageDialogFragment.messageGravity = Gravity.LEFT;
                    messageDialogFragment.positiveText = "否";
                    messageDialogFragment.positiveListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    };
                    messageDialogFragment.dismissOnPositive = true;
                    // Here the negative button is the one that submits; the positive button just
                    // closes the dialog.
                    messageDialogFragment.negativeText = "是";
                    messageDialogFragment.negativeListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitCardPics();
                        }
                    };
                    messageDialogFragment.dismissOnNegative = true;
                    messageDialogFragment.withCancelable(false);
                    messageDialogFragment.show(getBaseActivity().getFragmentManager(), "save_card_pics");
                } else{
                    submitCardPics();
                }
            }
        });
    }

    /**
     * Hands the URL to SavedCardPicsPage under the "url" key.
     */
    public final void gotoSavedPics(String url){
        Bundle bundle = new Bundle() ;
        bundle.putString("url",url);
        Goto(SavedCardPicsPage.class,bundle);
    }

    /**
     * Opens the pictures of the submitted exam: body is the submit reply's VertifyCardHistoryBean.
     */
    public static void showHistoryPics(VertifyCardOnlinePage page, String body) {
        page.gotoSavedPics(new Gson().fromJson(body, VertifyCardHistoryBean.class).getExamUrl());
    }

    /**
     * Shows the progress dialog and passes this page to the submit callback; this method never
     * hides the dialog itself.
     */
    private void submitCardPics(){
        showProgressDialog();
        ApiClient.getInstance().submitVehicleExam(new VertifyCardSubmitCallback(this),transactionId);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it shows a dialog; the image path in the event is read as a
     * local file.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void getCameraPic(PictureInfo photo){
        String imagePath = photo.getCameraImagePath() ;
        String imageFileName= null;
        File file = new File(imagePath);
        imageFileName = file.getName();
        Logger.log("imageFileName","---------imageFileName---------:"+imageFileName);
        // A path that does not exist is ignored: no upload starts and no progress dialog is shown.
        if(file.exists()){
            // The whole file is read into memory and Base64-encoded before the request is made.
            String imageEnc = CommonUtils.fileToBase64(file);
            long fileLen = file.length();
            showProgressDialogNow();
            // The upload callback gets the local path along with this page. The request sends the
            // file name, byte length, authCode and the Base64 file content.
            ApiClient.getInstance().uploadExamResource(new VertifyCardUploadCallback(this ,imagePath),transactionId,imageFileName,fileLen,authCode,imageEnc);
        }
    }
}
