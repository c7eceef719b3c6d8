/*
 * Runs an image-grid challenge in a full-width dimmed dialog. onCreate wires the views and calls
 * loadChallenge, which asks the server for a challenge, decodes two base64 images and a
 * transactionId, and posts the new bitmaps to the views. GridItemClickListener collects three
 * picks and calls submitSelection. A pass calls the VerifyCallback with bizCode and transactionId
 * and slides the dialog out. A failure shows a mark and then, through ResultHideRunnable, loads a
 * fresh challenge. Server errors dismiss the dialog, and a static flag lets only one instance be
 * on screen at a time.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ImageGridAdapter;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.AppContext;

public class VerificationDialog extends Dialog {

    /**
     * lock and foregroundShown are static, so they span every VerificationDialog and are separate
     * from the flag in CardViewDialog.
     */
    public static Object lock = new Object();
    public static boolean foregroundShown = false;

    /**
     * The bitmaps now on screen; loadChallenge recycles the previous pair only after the views
     * show the new one.
     */
    public Bitmap panelBitmap;
    public Bitmap questionBitmap;
    public AutoLinearLayout mainFrame;
    public ImageView topImage;
    public ImageView mainImage;
    public GridView gridView;
    public ImageView resultImage;
    public TextView successText;
    public TextView failedText;

    public boolean duplicate = false;
    public String bizCode = "";
    public String sessionId = "";
    /**
     * Set by decodeImages for each challenge and sent back with the answer; cleared at the start
     * of every load.
     */
    public String transactionId = "";
    /**
     * Grid positions picked so far, in click order, at most three.
     */
    public List<Integer> selected = new ArrayList<>();
    /**
     * Lets slideIn run only on the first successful load; later reloads swap the images in place.
     */
    public boolean firstLoad = true;
    public VerifyCallback listener;

    /**
     * The nine grid positions, 0 through 8, given to the grid adapter.
     */
    public static final List<Integer> cellIndexes = new ArrayList<Integer>() {{
        add(0);
        add(1);
        add(2);
        add(3);
        add(4);
        add(5);
        add(6);
        add(7);
        add(8);
    }};

    /**
     * Clears the picks and transactionId before asking for a new challenge, and installs a fresh
     * adapter for each challenge.
     */
    public final void loadChallenge() {
        selected.clear();
        transactionId = "";

        ImageGridAdapter adapter = new ImageGridAdapter(cellIndexes, getContext(), common.util.CommonUtils.designPxToPx(getContext(), 600f));
        gridView.setAdapter(adapter);

        ApiClient.getInstance().requestVertifaction(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult response) {
                String data = response.dataStr;
                // An empty response is ignored and the dialog stays as it was.
                if(!TextUtils.isEmpty(data)){
                    JSONObject jsonObject = JSON.parseObject(data);
                    // resultCode "0" is success; any other code shows the server's message, if it
                    // has one, as a long toast and dismisses.
                    if(jsonObject.getString("resultCode").equals("0")){
                        String body = jsonObject.getString("body");
                        if(!TextUtils.isEmpty(body)){
                            JSONObject info = JSON.parseObject(body);
                            if(info != null){
                                // The old bitmaps are captured before decodeImages overwrites the
                                // fields. This lets the posted runnable recycle them after the
                                // views have switched, since a view still drawing a recycled
                                // bitmap would fail.
                                final Bitmap oldPanel = panelBitmap;
                                final Bitmap oldQuestion = questionBitmap;
                                decodeImages(info);
                                // Posting through topImage moves the view updates onto the UI
                                // thread.
                                topImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mainImage.setImageBitmap(panelBitmap);
                                        topImage.setImageBitmap(questionBitmap);
                                        // Recycling is skipped when the field still holds the same
                                        // object as before.
                                        if(oldPanel != null && oldPanel != panelBitmap){
                                            oldPanel.recycle();
                                        }
                                        if(oldQuestion != null && oldQuestion != questionBitmap){
                                            oldQuestion.recycle();
                                        }
                                        mainFrame.setVisibility(View.VISIBLE);
                                        if(firstLoad){
                                            slideIn();
                                            firstLoad = false;
                                        }
                                    }
                                });
                            }
                        }
                    }else{
                        String message = jsonObject.getString("message");
                        if(!TextUtils.isEmpty(message)){
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        dismiss();
                    }
                }
            }

            @Override
            public boolean onErrorCode(String errCode, String errMsg) {
                // Any error code closes the dialog.
                dismiss();
                return false;
            }
        }, bizCode, sessionId);
    }

    /**
     * Slides mainFrame in to the position from -600f through CommonUtils.designPxToPx. The grid adapter is built
     * with the matching 600f.
     */
    public final void slideIn(){
        // Damping ratio 0.2 makes the frame overshoot 0 and bounce before settling; stiffness 1000
        // makes it quick.
        androidx.dynamicanimation.animation.SpringAnimation anim = new androidx.dynamicanimation.animation.SpringAnimation(mainFrame, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y, 0f);
        anim.getSpring().setStiffness(1000f);
        anim.setStartValue(common.util.CommonUtils.designPxToPx(getContext(), -600f));
        anim.getSpring().setDampingRatio(0.2f);
        anim.start();
    }

    /**
     * Moves mainFrame out to -1820f through CommonUtils.designPxToPx. The end listener dismisses whether or not the
     * animation was canceled.
     */
    public final void slideOutAndDismiss(){
        androidx.dynamicanimation.animation.SpringAnimation anim = new androidx.dynamicanimation.animation.SpringAnimation(mainFrame, androidx.dynamicanimation.animation.DynamicAnimation.TRANSLATION_Y, common.util.CommonUtils.designPxToPx(getContext(), -1820f));
        // Stiffness 500 makes this slower than the slide-in, and damping ratio 1.0 lets the frame
        // settle without bouncing.
        anim.getSpring().setStiffness(500f);
        anim.getSpring().setDampingRatio(1.0f);
        anim.addEndListener(new androidx.dynamicanimation.animation.DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(androidx.dynamicanimation.animation.DynamicAnimation animation, boolean canceled, float value, float velocity) {
                dismiss();
            }
        });
        anim.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verification_code);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.85f;
        lp.alpha = 1f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = AppContext.getVisibleHeight();
        getWindow().setAttributes(lp);

        // Only outside touches are ignored; setCancelable is left at its default, so back still
        // cancels.
        setCanceledOnTouchOutside(false);

        topImage = findViewById(R.id.topImg);
        mainImage = findViewById(R.id.mainImg);
        mainFrame = findViewById(R.id.mainFrame);
        gridView = findViewById(R.id.gridView);
        resultImage = findViewById(R.id.resultImg);
        successText = findViewById(R.id.resultTextSuccess);
        failedText = findViewById(R.id.resultTextFailed);

        findViewById(R.id.closeBtn).setOnClickListener(new VerificationCloseListener(this));

        // A transparent selector hides the grid's press highlight, leaving the image1 mark as the
        // sign of a pick.
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // The first load runs only after every view is found, because its posted runnable uses
        // them.
        loadChallenge();
    }

    /**
     * bizCode and sessionId are sent with every request; listener may be null.
     */
    public VerificationDialog(Context context, String bizCode, String sessionId, VerifyCallback listener) {
        super(context, R.style.dialog);
        this.bizCode = bizCode;
        this.sessionId = sessionId;
        this.listener = listener;
    }

    /**
     * Static forwarders so other classes can reach the instance animation and decoding methods.
     */
    public static void dismissAnimated(VerificationDialog dialog) {
        dialog.slideOutAndDismiss();
    }

    public static void applyChallengeImages(VerificationDialog dialog, JSONObject jsonObject) {
        dialog.decodeImages(jsonObject);
    }

    /**
     * Takes the text after the "base64," prefix of each image string. For
     * "data:image/png;base64,AAAA", indexOf returns 15 and decoding starts at 22. A missing image
     * field throws here, and BitmapFactory returns null for bytes it cannot decode.
     */
    public final void decodeImages(JSONObject jsonObject){
        String panelBase64 = jsonObject.getString("squaredCellPanelImage");
        String questionBase64 = jsonObject.getString("questionImage");
        transactionId = jsonObject.getString("transactionId");

        byte[] panelBytes = Base64.decode(panelBase64.substring(panelBase64.indexOf("base64,") + 7), 0);
        // The previous bitmap is recycled by the reload once the views show the new one.
        panelBitmap = BitmapFactory.decodeByteArray(panelBytes, 0, panelBytes.length);

        byte[] questionBytes = Base64.decode(questionBase64.substring(questionBase64.indexOf("base64,") + 7), 0);
        questionBitmap = BitmapFactory.decodeByteArray(questionBytes, 0, questionBytes.length);
    }

    /**
     * Sends the picks with bizCode, sessionId and the transactionId of the current challenge.
     */
    public final void submitSelection(String selection){
        ApiClient.getInstance().verifySquared(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult response) {
                String data = response.dataStr;
                if(!TextUtils.isEmpty(data)){
                    JSONObject jsonObject = JSON.parseObject(data);
                    // On success the callback and the success mark run at once on the UI thread.
                    // 2000 ms later the marks are cleared and the dialog slides out.
                    if(jsonObject.getString("resultCode").equals("0")){
                        topImage.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener != null){
                                    listener.onVerified(bizCode, transactionId);
                                }
                                resultImage.setVisibility(View.VISIBLE);
                                resultImage.setImageResource(R.mipmap.right_img);
                                failedText.setVisibility(View.GONE);
                                successText.setVisibility(View.VISIBLE);
                            }
                        });
                        topImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resultImage.setVisibility(View.GONE);
                                successText.setVisibility(View.GONE);
                                failedText.setVisibility(View.GONE);
                                slideOutAndDismiss();
                            }
                        }, 2000);
                    }else{
                        // On a wrong answer the failure mark shows at once, and 1000 ms later
                        // ResultHideRunnable clears it and loads a new challenge. selected stays
                        // full until then, so extra clicks are ignored.
                        topImage.post(new WrongResultRunnable(VerificationDialog.this));
                        topImage.postDelayed(new ResultHideRunnable(VerificationDialog.this), 1000);
                    }
                }
            }

            @Override
            public boolean onErrorCode(String errCode, String errMsg) {
                // Any error code closes the dialog.
                dismiss();
                return false;
            }
        }, bizCode, sessionId, transactionId, selection);
    }

    // Only one instance may be shown at a time; a second one dismisses itself.
    @Override
    public void onAttachedToWindow() {
        // The test and the set of foregroundShown happen under one lock, so two attaches cannot
        // both claim the flag.
        super.onAttachedToWindow();
        synchronized (lock){
            if(foregroundShown){
                duplicate = true;
                dismiss();
            }else{
                foregroundShown = true;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the instance that claimed foregroundShown releases it; a duplicate's detach leaves
        // the visible one's claim in place.
        super.onDetachedFromWindow();
        synchronized (lock){
            if(!duplicate){
                if(foregroundShown){
                    foregroundShown = false;
                }
            }
        }
    }
}
