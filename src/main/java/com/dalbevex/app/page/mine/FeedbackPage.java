/*
 * Feedback form page: the user picks a question category from a tag grid, writes a description
 * whose length is shown out of 500, and attaches up to maxImageCount images in a grid whose
 * trailing cell, with a null path, acts as the add button. initData fills the category grid from a
 * cache or the built-in JSON, requests the suggestion config, and seeds imageBeans. Images then
 * arrive through onActivityResult, EventBus events from ImagesPage and screenshot events, and all
 * of them pass through imageBeans. On commit the form is validated, then submitFeedback runs
 * directly or uploadImage starts at index 0. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddImageBean;
import com.dalbevex.app.bean.ImagesBean;
import com.dalbevex.app.bean.QuestionTagBean;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.base.screenshot.ScreenShotEvent;
import com.dalbevex.djcore.ui.EmojiEditText;
import com.dalbevex.djcore.ui.NScrollGrid;

import app.adapter.AddImageAdapter;
import app.adapter.QuestionTagAdapter;
import app.todo.popup.UserTagPopup;
import app.mine.callback.FeedbackImageCallback;
import app.mine.callback.FeedbackClickListener;
import app.mine.callback.FeedbackStepCallback;
import app.mine.callback.FeedbackTagCallback;
import app.mine.callback.QuestionTagTypeToken;
import app.ui.util.AppContext;
import app.ui.util.FileHelper;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.client.core.image.FileSelector;
import app.log.Logger;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题反馈页面
 */

public class FeedbackPage extends BasePage {

    /**
     * Bound in initView; initEvent and the grid setup methods dereference these views, so they are
     * only usable after initView has run.
     */
    public TextView countText;
    public Button commitButton;
    public EmojiEditText contentEdit;
    public NScrollGrid questionGrid;
    public NScrollGrid imageGrid;

    /**
     * Grid cells in display order: filled cells carry a path, and while fewer than maxImageCount
     * entries exist the last cell has a null path and is the add slot; addImage and onUpdateUI
     * both keep this trailing-null rule.
     */
    public List<AddImageBean> imageBeans;//只需把每次选中的图片路径加进来
    /**
     * Counts every cell, the add cell included; with 3 the list grows [add] to [a, add] to [a, b,
     * add] to [a, b, c], at which point no add cell is left.
     */
    public int maxImageCount = 3;
    public UserTagPopup photoDialog;
    /**
     * Set by the commit handler; when true, submitFeedback does not open the progress dialog
     * itself, because uploadImage(0) has already opened it.
     */
    public boolean hasImages = false;
    /**
     * Code of the chosen category, written by the tag adapter's listener; commit stops with a
     * toast while it is empty.
     */
    public String selectedTag;
    /**
     * Fallback category list, a JSON array of seven objects with code, description and priority,
     * parsed with Gson only when the cache has no feedback entry.
     */
    public String questionType = "[{\"code\":\"BUP\",\"description\":\"购买产品\",\"priority\":\"1\"},{\"code\":\"POS\",\"description\":\"保险服务\",\"priority\":\"2\"},{\"code\":\"SEL\",\"description\":\"注册登陆\",\"priority\":\"3\"},{\"code\":\"APS\",\"description\":\"增值服务\",\"priority\":\"4\"},{\"code\":\"SYE\",\"description\":\"系统故障\",\"priority\":\"5\"},{\"code\":\"NFS\",\"description\":\"新功能建议\",\"priority\":\"6\"},{\"code\":\"OTH\",\"description\":\"其他\",\"priority\":\"7\"}]";

    public FeedbackPage(Activity context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return R.layout.page_feedback;
    }

    @Override
    public void initView(View view) {
        // Needed before any ImagesBean or ScreenShotEvent is posted, otherwise onUpdateUI and
        // screenShot would miss them.
        EventBus.getDefault().register(this);

        questionGrid = findViewById(R.id.question_type);
        contentEdit = findViewById(R.id.content);
        countText = findViewById(R.id.textCount);
        imageGrid = findViewById(R.id.add_imgs);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initData() {
        // A cached list is reused as is; otherwise the built-in JSON is parsed and stored under
        // the same key, so later visits skip parsing.
        List<QuestionTagBean> reslist = (List<QuestionTagBean>) getCache().getAsObject("feedback");
        if (reslist == null) {
            reslist = (List<QuestionTagBean>) new Gson().fromJson(questionType, new QuestionTagTypeToken(this).getType());
            getCache().put("feedback", (Serializable) reslist);
        }
        setupQuestionTags(reslist);

        // The local tags are already shown before this request, so the grid has categories while
        // it is pending; FeedbackTagCallback receives this page.
        ApiClient.getInstance().getSuggestInitConfig(new FeedbackTagCallback(this));

        //初始化图片资源
        imageBeans = new ArrayList<>();
        if (imageBeans.size() == 0) {
            Bundle bundle = getArguments();
            // A non-empty screenshotPath argument becomes the first filled cell, and the add cell
            // is appended after it, so the grid starts as [screenshot, add] or just [add].
            String screenshotPath = bundle.getString("screenshotPath");
            if (!TextUtils.isEmpty(screenshotPath)) {//屏幕截图
                AddImageBean addImageBean = new AddImageBean();
                addImageBean.setImagePath(screenshotPath);
                imageBeans.add(addImageBean);
            }
            AddImageBean addImageBean = new AddImageBean();
            addImageBean.setImagePath(null);
            imageBeans.add(addImageBean);
            setupImageGrid(imageGrid, imageBeans, maxImageCount);
        }

        // These are the two codes onActivityResult handles: 2 reads the file at
        // FileHelper.cameraPath, 1 resolves a Uri from the result Intent.
        setRequestCode(1);
        setRequestCode(2);
    }

    /**
     * Creates a fresh AddImageAdapter over the given list on every call and wires its two
     * callbacks: tapping a cell opens ImagesPage, and the add callback opens the photo popup. A
     * null or empty list leaves the grid's existing adapter untouched.
     */
    public final void setupImageGrid(NScrollGrid gridView, List<AddImageBean> imageBeans, int maxImageCount) {
        if (imageBeans != null && imageBeans.size() > 0) {
            AddImageAdapter adapter = new AddImageAdapter(imageBeans, maxImageCount);
            adapter.listener = new AddImageAdapter.ImageActionListener() {
                @Override
                public void onClick(View view, List<AddImageBean> datas, int postion) {
                    //弹出大图查看页面
                    ArrayList<String> imagePaths = new ArrayList<>();
                    // The add cell has no path and is skipped, so ImagePaths holds only real
                    // images, and postion is passed on unchanged as the starting page.
                    for (AddImageBean bean : datas) {
                        String imagePath = bean.getImagePath();
                        if (!TextUtils.isEmpty(imagePath)) {
                            imagePaths.add(imagePath);
                        }
                    }
                    if (imagePaths.size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("ImagePaths", imagePaths);
                        bundle.putInt("imagePositon", postion);
                        Goto(ImagesPage.class, bundle);
                    }
                }

                @Override
                public void add(View view) {
                    showPhotoPopup();
                }
            };
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void initEvent() {

        // While the text can scroll, the parent is asked not to intercept touches, so a drag
        // scrolls the EditText instead of the outer container; ACTION_UP releases that request,
        // and returning false still lets the EditText handle the event.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScrollText(contentEdit)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // String length counts UTF-16 units, so an emoji made of a surrogate pair adds 2;
                // for example 12 plain characters show as 12/500.
                String content = contentEdit.getText().toString();
                int curCount = content.length();
                countText.setText(curCount + "/500");
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AppContext.isRapidClick reports as repeated does nothing.
                if (AppContext.isRapidClick()) {
                    return;
                }
                List<AddImageBean> addImageBeans = imageBeans;
                hasImages = false;
                // Rebuilt from imageBeans on every tap, so it holds only the non-empty paths in
                // grid order; for example [a, b, add] yields [a, b].
                imagePaths.clear();
                if (addImageBeans != null && addImageBeans.size() > 0) {
                    for (int i = 0; i < addImageBeans.size(); i++) {
                        String filePath = addImageBeans.get(i).getImagePath();
                        if (!TextUtils.isEmpty(filePath)) {
                            imagePaths.add(filePath);
                        }
                    }
                }
                if (imagePaths.size() > 0) {
                    hasImages = true;
                }

                // Checks run in the order category, empty text, then fewer than 5 characters; the
                // first one that fails shows a toast and ends the tap.
                if (TextUtils.isEmpty(selectedTag)) {
                    Toast.makeText(getContext(), "请选择问题分类", Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "请填写问题描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.length() < 5) {
                    Toast.makeText(getContext(), "问题描述不能少于5个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without images the feedback is sent at once. Otherwise the upload starts at
                // image 0.
                if (imagePaths.size() == 0) {
                    // Cleared so a submission without images never carries attachment paths left
                    // from an earlier upload run.
                    attachmentPaths.clear();
                    submitFeedback();
                } else {
                    currentIndex = 0;
                    uploadImage(0);
                }
            }
        });
    }

    /**
     * The file is accepted only when FileHelper finds a MIME type for its path; otherwise a
     * format-error toast is shown and imageBeans stays unchanged.
     */
    private void setImage(File imgFile) {
        FileHelper fileHelper = FileHelper.getInstance(getBaseActivity());
        String imgType = fileHelper.getMimeType(imgFile.getPath());
        if (!TextUtils.isEmpty(imgType)) {
            addImage(imgFile.getAbsolutePath());
        } else {
            Toast.makeText(getContext(), "图片格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes imgPath into the trailing add cell; if the last cell already has a path the grid is
     * full and the call returns. A new add cell is appended only while size is below
     * maxImageCount, then the current adapter is notified, so setupImageGrid must have set one.
     */
    public final void addImage(String imgPath) {
        AddImageBean addImageBean = imageBeans.get(imageBeans.size() - 1);
        if (addImageBean.getImagePath() != null) return;
        addImageBean.setImagePath(imgPath);

        if (imageBeans.size() < maxImageCount) {
            AddImageBean addImageBean1 = new AddImageBean();
            addImageBean1.setImagePath(null);
            imageBeans.add(addImageBean1);
        }
        AddImageAdapter adapter = (AddImageAdapter) imageGrid.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Non-empty paths gathered by the commit handler; uploadImage reads one entry per call by its
     * index.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Reset to 0 by the commit handler just before uploadImage(0) is called.
     */
    public int currentIndex = 0;

    /**
     * Sends the current text, selectedTag and attachmentPaths; both the response and the error
     * path hide the progress dialog, whichever call opened it.
     */
    public void submitFeedback() {
        if (!hasImages) {
            getBaseActivity().showProgressDialog(this);
        }
        ApiClient.getInstance().saveSuggestFeedback(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                getBaseActivity().hideProgressDialog(FeedbackPage.this);
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject respJson = JSON.parseObject(result.dataStr);
                    String resultCode = respJson.getString("resultCode");
                    // Code "0" opens ResultPage with the success info and closes this page; any
                    // other code is only logged, leaving the form filled in.
                    if (resultCode.equals("0")) {
                        Bundle bundle = new Bundle();
                        ResultPageBean pageBean = new ResultPageBean("", "提交成功", "", 5, "上级页面。\n我们将尽快给出详细的解答");
                        bundle.putSerializable("resultPageInfo", pageBean);
                        Goto(ResultPage.class, bundle);
                        CloseThisPage();
                    } else {
                        String message = respJson.getString("message");
                        Logger.log("test", message);
                    }
                }
            }

            @Override
            public boolean onErrorCode(String errCode, String msg) {
                getBaseActivity().hideProgressDialog(FeedbackPage.this);
                return false;
            }
        }, contentEdit.getText().toString(), selectedTag, attachmentPaths);
    }

    /**
     * Cleared when uploads start and before an image-free submit, then handed to
     * saveSuggestFeedback.
     */
    public List<String> attachmentPaths = new ArrayList<>();

    /**
     * Handles a single image per call: index 0 also clears attachmentPaths and opens the progress
     * dialog. FileSelector is given just that path with limitSize 200, and FeedbackImageCallback
     * receives this page, a FeedbackStepCallback and the index. An empty path starts nothing.
     */
    public void uploadImage(int index) {
        if (index == 0) {
            attachmentPaths.clear();
            getBaseActivity().showProgressDialog(this);
        }
        String imgPath = imagePaths.get(index);
        if (!TextUtils.isEmpty(imgPath)) {
            FeedbackStepCallback stepCallback = new FeedbackStepCallback(this);
            FileSelector.Builder builder = FileSelector.builder(getContext());
            builder.paths.add(imgPath);
            builder.limitSize = 200;
            builder.callback = new FeedbackImageCallback(this, stepCallback, index);
            builder.start();
        }
    }

    // 弹出图片选择框
    public void showPhotoPopup() {
        // A new popup is created on each call; the field keeps the latest one so onBackPressed can
        // dismiss it.
        photoDialog = new UserTagPopup(getContext());
        photoDialog.showPhotoPopup(new FeedbackClickListener(this));
    }

    /**
     * Only the tag code is kept on selection; null or empty data leaves the grid's current adapter
     * in place.
     */
    public final void setupQuestionTags(List<QuestionTagBean> data) {
        final NScrollGrid grid = questionGrid;
        QuestionTagAdapter.TagSelectListener tagSelectListener = new QuestionTagAdapter.TagSelectListener() {
            @Override
            public void onTagSelected(QuestionTagBean tagBean) {
                selectedTag = tagBean.getCode();

            }
        };
        if (data != null && data.size() > 0) {
            QuestionTagAdapter adapter = new QuestionTagAdapter(grid.getContext(), data, grid, tagSelectListener);
            grid.setAdapter(adapter);
        }
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored; both handled codes end in setImage, which
        // performs the MIME check.
        if (resultCode == Activity.RESULT_OK) {
            File file;
            switch (requestCode) {
                case 2:
                    // Code 2 reads the file at the fixed FileHelper.cameraPath and takes nothing
                    // from the Intent.
                    file = new File(FileHelper.cameraPath);
                    setImage(file);
                    break;
                case 1:
                    // Code 1 turns the Intent's Uri into a filesystem path through FileHelper
                    // before wrapping it in a File.
                    Uri uri = data.getData();
                    FileHelper fileHelper = FileHelper.getInstance(getBaseActivity());
                    String imgPath = fileHelper.getPathFromUri(getBaseActivity(), uri);
                    file = new File(imgPath);
                    setImage(file);
                    break;
            }
        }
    }

    /**
     * 监听返回键
     * 当图片选择框显示时候，强制隐藏
     */
    @Override
    public boolean onBackPressed() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
            // Returning true consumes the key, so the page stays open and only the popup closes.
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Measures how far the text layout overflows the visible area: range = layout height minus
     * (view height minus vertical padding). For example, height 300, padding 40 and layout 500
     * give range 240, and scrollY 0 passes 0 < 239. A range of 0 or below returns false when
     * scrollY is 0.
     */
    public final boolean canScrollText(EditText edOpinions) {
        int vPadding = edOpinions.getCompoundPaddingTop() + edOpinions.getCompoundPaddingBottom();
        int scrollY = edOpinions.getScrollY();
        int vTextHeight = edOpinions.getHeight() - vPadding;
        int scrollRange = edOpinions.getLayout().getHeight() - vTextHeight;
        if (scrollRange == 0) return false;
        return ((scrollY > 0) || (scrollY < scrollRange - 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus register call in initView.
        EventBus.getDefault().unregister(this);
    }

    public interface FeedbackCallback {

    }

    /**
     * Delivered on the main thread. Rebuilds imageBeans from the paths ImagesPage posts, dropping
     * empty entries, appends an add cell when the posted list is below maxImageCount, and installs
     * a fresh adapter; posted [a] gives [a, add]. A null list leaves the grid as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUI(final ImagesBean bean) {
        List<String> newImagePaths = bean.getImagePaths();
        if (newImagePaths != null) {
            imageBeans.clear();
            for (String imagePath : newImagePaths) {
                if (!TextUtils.isEmpty(imagePath)) {
                    AddImageBean addImageBean = new AddImageBean();
                    addImageBean.setImagePath(imagePath);
                    imageBeans.add(addImageBean);
                }
            }
            if (newImagePaths.size() < maxImageCount) {
                AddImageBean addImageBean = new AddImageBean();
                addImageBean.setImagePath(null);
                imageBeans.add(addImageBean);
            }
            setupImageGrid(imageGrid, imageBeans, maxImageCount);
        }
    }

    /**
     * Goes through addImage, so a screenshot is dropped when the grid already holds maxImageCount
     * images.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenShot(final ScreenShotEvent event) {
        String screenshotPath = event.getScreenshotPath();
        addImage(screenshotPath);
    }

}
