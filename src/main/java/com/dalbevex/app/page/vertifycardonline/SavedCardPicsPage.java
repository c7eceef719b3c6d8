/*
 * Shows the URL passed in the "url" argument. Tapping the text opens it in a browser and the
 * button copies it to the clipboard, with each action reporting its outcome in a toast.
 */
package com.dalbevex.app.page.vertifycardonline;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;

public class SavedCardPicsPage extends BasePage {

    public TextView urlText;
    public Button copyButton;
    public String url;

    public SavedCardPicsPage(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_saved_card_pics;
    }

    @Override
    public void initEvent() {
        urlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInBrowser(url);
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(url);
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        url = args.getString("url");
        // A missing "url" argument leaves url null, and setText then shows empty text.
        urlText.setText(url);
    }

    @Override
    public void initView(View view) {
        urlText = findViewById(R.id.url);
        copyButton = findViewById(R.id.btn_copy);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    /**
     * Any exception, including a null clipboard service, is caught and reported with a failure
     * toast and a false result. The click handler ignores the return value.
     */
    public final boolean copyToClipboard(String data) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is only the clip's description, and data is the copied text.
            ClipData clip = ClipData.newPlainText("Label", data);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "复制完成", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            Toast.makeText(getContext(), "复制失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 使用浏览器打开
     */
    public final void openInBrowser(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
            Toast.makeText(getContext(), url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // An ACTION_VIEW intent carrying the parsed URI lets the system pick the app that handles
        // it.
        getBaseActivity().startActivity(intent);
    }
}
