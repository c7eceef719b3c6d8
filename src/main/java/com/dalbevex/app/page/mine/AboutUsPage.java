/*
 * Shows an about screen. It labels the app version read from the package manager, and the hotline
 * and email rows open the dialer or a mail app with addresses taken from string resources.
 * initView finds the row layouts that initEvent then attaches click handlers to, so it must run
 * first. Device build details are also collected into a map, but only the version name is shown.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.common.ui.LoginTitleBar;
import com.dalbevex.djcore.base.BasePage;

import app.ui.util.AppContext;

import java.util.HashMap;
import java.util.Map;

public class AboutUsPage extends BasePage {

    public LinearLayout markingInfoLayout;
    public LinearLayout hotlineInfoLayout;
    public LinearLayout emailInfoLayout;

    public AboutUsPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_about_us;
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View view) {
        // The title bar's right-hand text is hidden on this page.
        LoginTitleBar test = findViewById(R.id.loginTitleBar);
        test.hideRightText();
        markingInfoLayout = findViewById(R.id.marking_info);
        hotlineInfoLayout = findViewById(R.id.hotline_info);
        emailInfoLayout = findViewById(R.id.email_info);

        // Holds version and device fields read below. Only "versionName" is used afterwards, to
        // build the label.
        Map<String, String> infos = new HashMap<>();
        TextView versionText = findViewById(R.id.appversion);
        final PackageManager pm = AppContext.getInstance().getApplication().getPackageManager();
        String pkName = AppContext.getInstance().getApplication().getPackageName();
        PackageInfo pi;
        try {
            // If the package lookup throws NameNotFoundException, the map stays empty and the
            // label below ends with "null", because a missing key yields null in the string
            // concatenation.
            pi = pm.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                infos.put("versionName", pi.versionName);
                // versionCode is an int, so it is turned into a string by concatenating it with an
                // empty string.
                infos.put("versionCode", "" + pi.versionCode);
                infos.put("MODEL", "" + Build.MODEL);
                infos.put("SDK_INT", "" + Build.VERSION.SDK_INT);
                infos.put("PRODUCT", "" + Build.PRODUCT);
                infos.put("MOBLE_INFO", AppContext.dumpBuildInfo());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Builds the label from a fixed prefix plus "V" and the version name; for example, a
        // version name of 2.3.1 gives "版本号 V2.3.1".
        versionText.setText("版本号" + " V" + infos.get("versionName"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        this.hotlineInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialer with the number from the hotline resource
                    // filled in. The user still has to place the call.
                    Intent callIntent = new Intent(android.content.Intent.ACTION_DIAL,
                            Uri.parse("tel:" + AboutUsPage.this.getResources().getString(R.string.about_hotline_info)));
                    // The click is wrapped in a catch-all, so if no app can take the intent, or
                    // anything else throws, the tap does nothing.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getBaseActivity().startActivity(callIntent);
                } catch (Exception ex) {
                }
            }
        });

        this.emailInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_SENDTO with a mailto URI is handled only by email apps, with the
                    // recipient taken from the mail resource. As with the hotline row, any failure
                    // is caught and ignored.
                    Intent data = new Intent(android.content.Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + AboutUsPage.this.getResources().getString(R.string.about_mail_info)));
                    data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getBaseActivity().startActivity(data);
                } catch (Exception ex) {
                }
            }
        });

        this.markingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
