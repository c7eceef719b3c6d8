/*
 * Shows a three-column grid of claim types and a tip line with a hotline number. initData first
 * renders the areas cached under "ClaimOnline" and the last stored number, then requests fresh
 * data through an AreaListCallback holding this page. onAreasLoaded passes a list to renderAreas,
 * which redraws the grid and stores and shows any new number.
 */
package com.dalbevex.app.page.common;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.djcore.base.BasePage;

import app.ui.util.PrefsUtil;
import app.adapter.ElementAdapter;
import app.page.callback.AreaListCallback;
import app.net.api.ApiClient;
import app.common.util.helper.AppUtils;

import java.util.List;
import java.util.Map;

public class ClaimOnlinePage extends BasePage {

    public RecyclerView recyclerView;
    public TextView tipText;

    public ClaimOnlinePage(Activity activity) {
        super(activity);
    }

    public static void onAreasLoaded(ClaimOnlinePage page, List list) {
        page.renderAreas(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_claim_online;
    }

    @Override
    public void initView(View view) {
        recyclerView = findViewById(R.id.claim_types);
        tipText = findViewById(R.id.tv_claim_text);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

        List<AreaBean> areas = (List<AreaBean>) getCache().getAsObject("ClaimOnline");
        renderAreas(areas);
        // Falls back to the built-in default when no number has been stored yet.
        String tip =  PrefsUtil.getString("ClaimOnline", "phonenumber", "4000000000");
        showTipText(tip);

        //请求获取界面的数据
        ApiClient.getInstance().reportPage(new AreaListCallback(this), "ClaimOnline");

    }

    /**
     * An empty tip leaves the text view unchanged.
     */
    public final void showTipText(String tip) {
        //号码为空时不显示提示
        if(TextUtils.isEmpty(tip)){
            return;
        }
        String s = AppUtils.concat("其它险种暂时无法提供在线报案理赔，请拨打客服热线", tip, "进行报案理赔");

        SpannableString ss = new SpannableString(s);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_gold));
        // Offset 24 is the character count of the fixed prefix, so the gold span covers the tip
        // that follows it; an 11-character number spans 24 to 35.
        ss.setSpan(colorSpan,24,24 + tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
    }

    //渲染界面
    public final void renderAreas(List<AreaBean> areaBeans) {
        // Null or empty input, such as an empty cache, keeps whatever the grid already shows.
        if(areaBeans == null || areaBeans.size() == 0){
            return;
        }

        for (AreaBean area : areaBeans) {

            // Only c_6 areas are drawn; if several match, each replaces the adapter and the last
            // one wins.
            if(area.getLayoutType().equals("c_6")){
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
                List<ElementBean> elements = area.getElements();
                recyclerView.setLayoutManager(layoutManager);
                ElementAdapter adapter = new ElementAdapter(elements,R.layout.item_claim_grid);
                recyclerView.setAdapter(adapter);

                //解析tip
                Map<String,String> areaConfigAttrs = area.getConfigAttrs();
                if(areaConfigAttrs!=null){
                    // A non-empty PHONE value is saved so the next initData can show it before the
                    // request returns.
                    String phoneNumber =  areaConfigAttrs.get("PHONE");
                    if(!TextUtils.isEmpty(phoneNumber)){
                        PrefsUtil.putString("ClaimOnline", "phonenumber", phoneNumber);
                        showTipText(phoneNumber);
                    }
                }
            }
        }


    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }


}
