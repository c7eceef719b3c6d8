/*
 * Builds the preferred products screen: a banner of areas on top, and one tab per insurance type,
 * each tab a ProductsPage showing that type's products. initData first binds the cached banner
 * areas, the cached products and the type names saved in preferences. It then sends three requests
 * whose callbacks refresh the same views: the area request through InsureAreaCallback, the type
 * list and the product list. The type and product callbacks each store their result in a field and
 * call bindTabs with both fields. Tabs are therefore rebuilt from the network only after both
 * lists are non-empty, by whichever response arrives second.
 */
package com.dalbevex.app.page.product;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.InsuranceListBean;
import com.dalbevex.app.bean.InsureTypeBean;
import com.dalbevex.app.common.ui.DJRefreshHeader;
import com.dalbevex.app.common.ui.PicBannerBar;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.ViewPagerIndicate;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.PagerPageAdapter;
import app.product.preferred.PreferredProductsRefreshListener;
import app.product.preferred.PreferredProductsSnapHelper;
import app.log.Logger;
import app.ui.util.PrefsUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferredProductsPage extends BasePage {

    public ViewPager viewPager;
    public PicBannerBar bannerBar;
    public ViewPagerIndicate tabIndicator;


    public SmartRefreshLayout refreshLayout;

    /**
     * Filled in place by fetchInsureTypes. It starts empty, and getDataFromCache uses its own
     * local list, so bindTabs skips network binding until the types arrive.
     */
    public List<String> insureTypeNames = new ArrayList<>();
    /**
     * Replaced by fetchProducts; the cached products read in getDataFromCache are not stored here.
     */
    public List<InsuranceListBean.InsuresBean> insures = new ArrayList<>();



    @Override
    public void onHiding() {

    }

    @Override
    public void onShowing() {

    }

    public PreferredProductsPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_preferred_products;
    }

    @Override
    public void initView(View parentView) {

        //顶部Banner轮播图
        bannerBar = findViewById(R.id.insure_banner);

        //顶部标签
        tabIndicator = findViewById(R.id.tabs);
        //标签内容
        viewPager = findViewById(R.id.viewpager_products);

        //全局下拉刷新
        refreshLayout = findViewById(R.id.refreshlayout_productspage);
        refreshLayout.setRefreshHeader(new DJRefreshHeader(getContext()));
        refreshLayout.setOnRefreshListener(new PreferredProductsRefreshListener(this));

        //banner滑动行为
        bannerBar.setPagerSnapHelper(new PreferredProductsSnapHelper(this));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Cached data is bound before any request goes out, so the last saved banner and tabs can
        // show while the responses are pending.
        getDataFromCache();

        // Same request that loadInsure sends.
        ApiClient.getInstance().reportPage(new InsureAreaCallback(this), "Insure");

        fetchInsureTypes();
        fetchProducts();
    }

    //供外部类调用：加载轮播图
    public static void loadInsureFor(PreferredProductsPage page) {
        page.loadInsure();
    }

    //供外部类调用：绑定轮播图数据
    public static void bindBannerFor(PreferredProductsPage page, List list) {
        // The raw List is passed unchecked to bindBanner, which treats every element as an
        // AreaBean.
        page.bindBanner(list);
    }

    private void getDataFromCache() {

        // bindBanner accepts null, so a missing cache entry leaves the banner as laid out.
        List<AreaBean> areas = (List<AreaBean>) getCache().getAsObject("Insure");
        bindBanner(areas);

        List<InsuranceListBean.InsuresBean> cacheInsures = (List<InsuranceListBean.InsuresBean>) getCache()
                .getAsObject("products_list");

        // fetchInsureTypes saves the names as one string with "|" before each name, for example
        // "|A|B". The default "" means no names were saved.
        String insureTypes = PrefsUtil.getString("PreferredProductsPage", "insureTypes","");

        List<String> insureTypeNames = new ArrayList<>();
        // A length above 1 means at least one name was saved. substring(1) drops the leading "|",
        // so "|A|B" splits into ["A", "B"] with no empty first entry.
        if(insureTypes.length() > 1) {
            insureTypes = insureTypes.substring(1);
            String [] types = insureTypes.split("\\|");
            // Arrays.asList gives a fixed-size list; bindTabs only reads it.
            insureTypeNames = Arrays.asList(types);
        } else {
            insureTypeNames = new ArrayList<>();
        }

        // If no products are cached or no types are saved, bindTabs returns and the tabs stay
        // empty.
        bindTabs(insureTypeNames, cacheInsures);

    }


    public final void loadInsure() {

        //加载轮播图
        ApiClient.getInstance().reportPage(new InsureAreaCallback(this), "Insure");

    }


    /**
     * Scans the areas for layout type "c_12". A non-empty match fills and shows the banner; an
     * empty match hides it and stops the scan. If several match, each later non-empty one replaces
     * the banner data. If none match, the banner keeps its current state.
     */
    public final void bindBanner(List<AreaBean> areas) {

        if (areas != null) {
            for (AreaBean areaBean : areas) {
                if (areaBean.getLayoutType().equals("c_12")) {
                    if(areaBean.getElements().size() == 0) {
                        bannerBar.setVisibility(View.GONE);
                        // Returning here means later "c_12" areas are not checked.
                        return;
                    } else {
                        bannerBar.setData(areaBean.getElements());
                        bannerBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the whole pager. For each type name it collects, in server order, the products
     * whose type text equals that name, and wraps them in a new ProductsPage. A name with no
     * products still gets a tab with an empty list. A product whose type matches no name appears
     * in no tab. A repeated name produces a repeated tab.
     */
    public final void bindTabs(List<String> insureTypeNames, List<InsuranceListBean.InsuresBean> insures) {

        // This check and the one below keep the current adapter when either list is empty, so a
        // response that arrives alone does not clear tabs built from the cache.
        if(insureTypeNames.size() == 0) {
            return;
        }

        if (insures == null || insures.size() == 0) {
            return;
        };

        List<ProductsPage> pages = new ArrayList<>();

        for (String insureTypeName : insureTypeNames) {
            List<InsuranceListBean.InsuresBean> list = new ArrayList<>();
            for(InsuranceListBean.InsuresBean bean : insures) {
                if (bean.getInsureTypeText().equals(insureTypeName)) {
                    list.add(bean);
                }
            }
            ProductsPage page = new ProductsPage(getBaseActivity(), insureTypeName, list);
            pages.add(page);
        }

        // With four or fewer tabs, setAverage(true) is applied to the indicator; with five or more
        // it is turned off.
        if (insureTypeNames.size() <= 4)
            tabIndicator.setAverage(true);
        else
            tabIndicator.setAverage(false);


        PagerPageAdapter tabContentAdapter = new PagerPageAdapter(pages);
        tabIndicator.setTabIndicateData(insureTypeNames);

        viewPager.setAdapter(tabContentAdapter);
        // An offscreen limit of 1 keeps one tab page on each side of the current one attached.
        viewPager.setOffscreenPageLimit(1);
        tabIndicator.setViewPager(viewPager);

    }

    /**
     * 查所有产品类型
     */
    public void fetchInsureTypes() {

        // This callback parses msg.dataStr, whereas InsureAreaCallback reads msg.json.
        ApiClient.getInstance().requestInsuType(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult msg) {

                if (!TextUtils.isEmpty(msg.dataStr)) {
                    try {
                        JSONObject json = JSON.parseObject(msg.dataStr);
                        String resultCode = json.getString("resultCode");
                        // Any code other than "0" leaves names, preferences and tabs unchanged. A
                        // missing resultCode makes equals throw, and the catch below absorbs that.
                        if (!resultCode.equals("0")) {
                            return;
                        }

                        String body = json.getString("body");
                        if (!TextUtils.isEmpty(body)) {

                            //解析产品类型
                            InsureTypeBean itb = JSON.parseObject(body, InsureTypeBean.class);

                            // Cleared and refilled in place in server order, so the list keeps the
                            // same identity.
                            insureTypeNames.clear();
                            String insureTypes = "";
                            for(InsureTypeBean.InsureTypesBean bean : itb.getInsureTypes()) {
                                insureTypeNames.add(bean.getValue());
                                // Puts "|" before every value, so types A and B give "|A|B", the
                                // format getDataFromCache strips and splits.
                                insureTypes = insureTypes + "|" + bean.getValue();
                            }


                            // Saved for getDataFromCache on the next start, before the tabs are
                            // bound.
                            PrefsUtil.putString("PreferredProductsPage", "insureTypes", insureTypes);

                            // Uses the current insures field, which is still empty unless
                            // fetchProducts has already answered; in that case fetchProducts
                            // builds the tabs later.
                            bindTabs(insureTypeNames, insures);

                        }

                    } catch (Exception e) {

                    }
                } else {
                    //接收数据失败
                    Logger.log("PreferredProductsPage", "GetProductTypes error");
                }
            }

            @Override
            public boolean onErrorCode(String errorCode, String msg) {
                // Only logs; the names, preferences and tabs stay unchanged.
                Logger.log("PreferredProductsPage", "getType failed");
                return false;
            }
        });

    }

    public void fetchProducts() {
        ApiClient.getInstance().requestInsuPageDirect(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult msg) {

                // An empty dataStr or any code other than "0" leaves the products, cache and tabs
                // unchanged.
                if (!TextUtils.isEmpty(msg.dataStr)) {
                    try {
                        JSONObject json = JSON.parseObject(msg.dataStr);
                        String resultCode = json.getString("resultCode");
                        if (!resultCode.equals("0")) {

                            return;
                        }

                        String body = json.getString("body");
                        if (!TextUtils.isEmpty(body)) {

                            InsuranceListBean list = JSON.parseObject(body, InsuranceListBean.class);
                            // Replaces the field, then writes it to the cache under
                            // "products_list", the key getDataFromCache reads.
                            insures = list.getInsures();
                            //将产品列表写入缓存
                            getCache().put("products_list", (Serializable) insures);

                            // Tabs appear only if the type names have already arrived; otherwise
                            // fetchInsureTypes builds them when it answers.
                            bindTabs(insureTypeNames, insures);
                        }

                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public boolean onErrorCode(String errorCode, String msg) {

                return false;
            }
        });
    }
    @Override
    public void onRefresh() {

        // Starts the header's refresh programmatically, which triggers the refresh listener set in
        // initView.
        refreshLayout.autoRefresh();

    }







}
