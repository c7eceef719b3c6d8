/*
 * Manages a single PopupWindow reference used for two popups: a bottom photo-choice sheet and a
 * full-screen user tag editor backed by HabitAdapter. Both show methods replace popupWindow and
 * then call configurePopup, so dismiss and isShowing act on whichever was shown last. Closing the
 * tag popup through its top area or close container submits the adapter's four selections plus a
 * tip-closed flag through ApiClient, deselects the anchor and notifies dismissListener.
 * calculatePopupPosition is a separate helper that places content above or below an anchor.
 */
package app.todo.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.UserProfileResultBean;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import app.adapter.HabitAdapter;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.DrawableTouchHelper;
import lib.util.ScreenMetrics;

public class UserTagPopup{
    /**
     * Holds only the latest popup; showing another replaces the reference without dismissing the
     * previous window.
     */
    public PopupWindow popupWindow;
    /**
     * Called only from the tag popup's close handler, after the window is dismissed and the anchor
     * deselected.
     */
    public PopupDismissListener dismissListener;
    public Context context;

    public UserTagPopup(Context context){
        this.context = context;
    }

    public interface PopupDismissListener{
        void dismissPopupView();
    }

    public void onTitleIconClick(){
        dismiss();
    }

    public void dismiss(){
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * One listener receives clicks from all three options, including cancel, and must tell them
     * apart by view id; nothing here dismisses the popup on those clicks.
     */
    public void showPhotoPopup(View.OnClickListener clickListener){
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_photograph, null, false);
        TextView photggraph = rootView.findViewById(R.id.photograph);
        TextView select_from_album = rootView.findViewById(R.id.select_from_album);
        TextView cancel = rootView.findViewById(R.id.cancel);
        photggraph.setOnClickListener(clickListener);
        select_from_album.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);


        // Full width and content height, shown at the bottom of the activity's decor view, so
        // context must be an Activity for the cast to succeed.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configurePopup();

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Strips one trailing comma from each selection before sending them with mark; for example
     * "a,b," becomes "a,b", "a,b,," keeps one comma, and null or empty values pass through
     * unchanged.
     */
    public void submitTags(String mark,String Family, String age, String whoinsured, String wantInsure){
        // 去掉各选项末尾多余的逗号
        String trimmedFamily = !TextUtils.isEmpty(Family) && ("" + Family.charAt(Family.length() - 1)).equals(",")
                ? Family.substring(0, Family.length() - 1) : Family;
        String trimmedAge = !TextUtils.isEmpty(age) && ("" + age.charAt(age.length() - 1)).equals(",")
                ? age.substring(0, age.length() - 1) : age;
        String trimmedWhoInsured = !TextUtils.isEmpty(whoinsured) && ("" + whoinsured.charAt(whoinsured.length() - 1)).equals(",")
                ? whoinsured.substring(0, whoinsured.length() - 1) : whoinsured;
        String trimmedWantInsure = !TextUtils.isEmpty(wantInsure) && ("" + wantInsure.charAt(wantInsure.length() - 1)).equals(",")
                ? wantInsure.substring(0, wantInsure.length() - 1) : wantInsure;
        ApiClient.getInstance().saveCustomerHabitTag(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                if (!TextUtils.isEmpty(result.dataStr)) {
                    JSONObject object = JSON.parseObject(result.dataStr);
                    if (object.getString("resultCode").equals("0")) {
                        TextUtils.isEmpty(object.getString("body"));
                    }
                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                return false;
            }
        }, mark, trimmedFamily, trimmedAge, trimmedWhoInsured, trimmedWantInsure);
    }

    /***
     * 显示用户标签弹窗
     * @param anchorView 触发弹窗的控件
     * @param userProfileResultBean 用户标签数据
     * @return 关闭按钮所在的容器
     */
    public View showTagPopup(View anchorView, UserProfileResultBean userProfileResultBean) {

        // 1 标志位
        String[] hasShow = {"N"};
        // hasShow is a one-element array so the anonymous listeners can change it; it becomes "Y"
        // once the hint bar's right drawable is tapped and is sent as the mark on close. The
        // anchor stays selected until a close handler clears it.
        anchorView.setSelected(true);

        // 2 view
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_user_tags, null, false);

        // 3.1 reclyclerView
        final HabitAdapter habitAdapter = new HabitAdapter(userProfileResultBean.getCustomerHabitSections());
        // The adapter's four selection strings are read back when the popup closes, so they
        // reflect the user's latest choices.
        RecyclerView rvList = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(anchorView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);

        // 3.2 tips
        TextView title = rootView.findViewById(R.id.title);
        final TextView tipsContent = rootView.findViewById(R.id.hint_bar);
        title.setText(userProfileResultBean.getSlogan());
        // The hint bar appears only when a subtitle exists.
        if (TextUtils.isEmpty(userProfileResultBean.getSubTitle())) {
            tipsContent.setVisibility(View.GONE);
        } else {
            tipsContent.setVisibility(View.VISIBLE);
            tipsContent.setText(userProfileResultBean.getSubTitle());
        }

        // 3.3 绑定
        rvList.setAdapter(habitAdapter);

        // 4.2 drawableTouch
        DrawableTouchHelper drawableTouchHelper = new DrawableTouchHelper(tipsContent, new DrawableTouchHelper.DrawableClickListener() {
            @Override
            public void onRightDrawableClick(View drawable, Drawable rightDrawable) {
                // Tapping the right drawable hides the tip and records, for this popup only, that
                // it was closed.
                hasShow[0] = "Y";
                tipsContent.setVisibility(View.GONE);
            }

            @Override
            public void onLeftDrawableClick(View drawable, Drawable leftDrawable) {

            }
        });

        // 5 dismissListener
        View getSelectedView = rootView.findViewById(R.id.closeContainer);
        View topContainer=rootView.findViewById(R.id.top);
        // Shared by the top area and the close container: submits the current selections,
        // dismisses, deselects the anchor and only then notifies dismissListener.
        View.OnClickListener popupDismissClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(habitAdapter!=null){
                    submitTags(hasShow[0],habitAdapter.familySelection,habitAdapter.ageSelection,habitAdapter.whoInsuredSelection,habitAdapter.wantInsuranceSelection);
                }
                dismiss();

                //单击外部关闭，相当于更新数据
                anchorView.setSelected(false);
                if(dismissListener!=null){
                    dismissListener.dismissPopupView();
                }
            }
        };
        topContainer.setOnClickListener(popupDismissClickListener);
        getSelectedView.setOnClickListener(popupDismissClickListener);

        // 6 popwindow
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        configurePopup();

        AnimFrameLayout rootAnimLayout=rootView.findViewById(R.id.animFrameLayout);
        // The animated layout starts hidden; rootView is not yet attached when post is called, so
        // SlowFadeRunnable runs only after the popup shows it.
        rootAnimLayout.setVisibility(View.INVISIBLE);
        rootView.post(new SlowFadeRunnable(this,rootAnimLayout));

        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        // Returns the close container, which carries the submitting close listener.
        return getSelectedView;
    }

    /**
     * Returns screen x and y for contentView: x aligns its right edge with the screen, y puts it
     * below the anchor unless the space below is smaller than its height, then above. Example:
     * screen height 2000, anchor top 1700, anchor height 100, popup height 300 gives 200 < 300, so
     * y = 1700 - 300 = 1400.
     */
    public final int[] calculatePopupPosition(View anchorView, View contentView) {

        // 初始化结果数组
        int[] result = new int[2];

        // 定义数组来存放锚点的坐标
        int[] anchorCoordinate = new int[2];

        // 获取anchor的坐标
        anchorView.getLocationOnScreen(anchorCoordinate);

        // anchorHeight是锚点控件的高度
        int anchorHeight = anchorView.getHeight();

        // 获取屏幕高度和宽度
        int screenHeight = ScreenMetrics.getScreenSize(anchorView.getContext(), true)[1];
        int screenWidth = ScreenMetrics.getScreenSize(anchorView.getContext(), true)[0];

        //在这里面可以获取view的宽和高
        contentView.measure(0, 0);

        // 获取气泡的高度和宽度
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // 判断需要向上弹出还是向下弹出显示
        // 这里的anchorCoordinate[1]指的是viewY值，它是相对整个屏幕的
        boolean isNeedShowUp = (screenHeight - anchorCoordinate[1] - anchorHeight) < popupHeight;

        // recX is negative when the content is measured wider than the screen.
        int recX=screenWidth-popupWidth;
        if (isNeedShowUp) {
            // 需要向上弹出显示
            result[0] = recX;
            result[1] = anchorCoordinate[1] - popupHeight;

        } else {
            // 需要向下弹出显示
            result[0] = recX;
            result[1] = anchorCoordinate[1] + anchorHeight;

        }
        return result;
    }

    /**
     * Returns false when no popup has been created yet.
     */
    public Boolean isShowing(){
        if(popupWindow!=null)
            return popupWindow.isShowing();
        return false;
    }

    /**
     * Must run after popupWindow is assigned, as both show methods do; being non-focusable yet
     * outside-touchable lets outside taps dismiss the window without taking input focus.
     */
    public final void configurePopup(){
        // 不获取焦点
        popupWindow.setFocusable(false);

        // 点击外部区域可关闭
        popupWindow.setOutsideTouchable(true);

        // 设置背景，点击外部才会响应
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
