/*
 * Hosts the message centre: a ViewPager with three BaseMessagesPage tabs for reminders, service
 * notices and activity messages, plus a tab indicator and a top-bar menu. The tab names and the
 * pages list are filled in the same order, so a ViewPager index, a tab label and pages.get(index)
 * refer to the same tab. Selecting a tab refreshes that page. The menu offers marking all messages
 * of the current tab as read after a confirmation.
 */
package com.dalbevex.app.page.message;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.TopBarCommon;
import com.dalbevex.djcore.ui.ViewPagerIndicate;

import app.adapter.PagerPageAdapter;
import app.dialog.ConfirmCallback;
import app.dialog.OkCancelDialog;
import app.todo.popup.UserTagPopup;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterPage extends BasePage {
    public TopBarCommon topBar;
    public ViewPager viewPager;
    public ViewPagerIndicate tabIndicator;
    public List<BaseMessagesPage> pages;
    public UserTagPopup popupMenu;

    public MessageCenterPage(Activity fromActivity) {
        super(fromActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_message_center;
    }

    @Override
    public void initData() {
        // A new popup and content view are built on each tap of the right top-bar button, and
        // popupMenu keeps the latest one so that onBackPressed can close it.
        topBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupMenu = new UserTagPopup(v.getContext());
                UserTagPopup popup = popupMenu;
                View.OnClickListener menuClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the item1 entry is handled. After confirmation, markAllRead runs on
                        // the page at the current ViewPager index.
                        if (v.getId() == R.id.item1) {
                            new OkCancelDialog(getContext(), "是否将全部消息标记为已读", new ConfirmCallback() {
                                @Override
                                public void onResult(boolean isOK) {
                                    if (isOK) {
                                        int selectedIndex = viewPager.getCurrentItem();
                                        pages.get(selectedIndex).markAllRead();
                                    }
                                }
                            }).show();
                            // The popup is dismissed right after the dialog is shown, without
                            // waiting for the user's choice.
                            popupMenu.dismiss();
                        }
                    }

                };
                View contentView = LayoutInflater.from(popup.context).inflate(R.layout.pop_message_center, null, false);
                ((TextView) contentView.findViewById(R.id.item1)).setOnClickListener(menuClickListener);
                // The popup size comes from 340 by 150 design pixels scaled to the device, and the
                // popup is placed at the computed position shifted 30 px to the left.
                popup.popupWindow = new PopupWindow(contentView, CommonUtils.designPxToPx(popup.context, 340.0F), CommonUtils.designPxToPx(popup.context, 150.0F));
                popup.configurePopup();
                int[] location = popup.calculatePopupPosition(v, contentView);
                popup.popupWindow.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, location[0] - 30, location[1]);
            }

        });

        List<String> tabNames = new ArrayList<>();
        tabNames.add("提醒");
        tabNames.add("服务通知");
        tabNames.add("活动");
        tabIndicator.setTabIndicateData(tabNames);

        RemindedMessagesPage remindedMessagesPage = new RemindedMessagesPage(getBaseActivity());
        ServiceMessagesPage serviceMessagesPage = new ServiceMessagesPage(getBaseActivity());
        OperatingMessagesPage operatingMessagesPage = new OperatingMessagesPage(getBaseActivity());

        pages = new ArrayList<>();
        pages.add(remindedMessagesPage);
        pages.add(serviceMessagesPage);
        pages.add(operatingMessagesPage);

        PagerPageAdapter<BaseMessagesPage> adapter = new PagerPageAdapter<>(pages);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps the views of both other tabs attached, so switching tabs does not
        // destroy and recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(viewPager);
        // The first tab is shown without a page-selection event, so it is refreshed here directly.
        pages.get(0).onRefresh();
    }

    @Override
    public void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab 0 passes -1 to the top bar instead of the ellipsis icon, while tabs 1 and 2
                // show the ellipsis.
                topBar.setRightDrawable(position==0?-1:R.mipmap.ellipsis);
                // Each selection calls onRefresh, which loads only while that page's loaded flag
                // is false.
                pages.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onShowing() {
        // Do nothing
    }

    @Override
    public void onHiding() {
        // Do nothing
    }

    @Override
    public void initView(View mContentView) {
        tabIndicator = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager_messages);
        tabIndicator.setAverage(true);
        topBar = findViewById(R.id.topTitle_container);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open menu popup and consumes the press. Otherwise the normal back
        // handling runs.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

}
