/*
 * Frame that overlays a page's own content with an error page and a loading page and switches
 * between them by visibility. onFinishInflate appends both overlays after the XML children, so
 * child 0 stays the content and the loading view is drawn above the rest. setState then shows or
 * hides child 0 and the overlays.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.djcore.R;
import com.zhy.al.AutoFrameLayout;

import app.ui.widget.BlockTouchListener;

public class StatePage extends AutoFrameLayout {

    public enum PageState {
        // 显示进度转圈
        LOADING_SHOW,
        // 隐藏进度转圈
        LOADING_HIDE,
        // 显示错误重试页面
        ERROR,
        // 空数据
        EMPTY,
        // 显示正常数据页面
        DATA;
    }

    public View errorView;
    public View loadingView;

    public StatePage(Context context) {
        super(context);
    }

    public StatePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only when the page is inflated from XML; the overlays exist only after this, so
     * setState and setReload need it to have run.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        errorView = LayoutInflater.from(context).inflate(R.layout.view_net_error, this, false);
        loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, this, false);
        loadingView.setOnTouchListener(new BlockTouchListener(this));
        addView(errorView);
        addView(loadingView);

        //一开始默认不显示
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    public void setState(PageState state) {
        switch (state) {
            case ERROR:
                // With no XML children, child 0 is errorView itself, which ends up visible here.
                if (getChildAt(0) != null) {
                    getChildAt(0).setVisibility(GONE);
                    // hide loading
                    loadingView.setVisibility(GONE);
                    // show error
                    errorView.setVisibility(VISIBLE);
                }
                break;
            case EMPTY:
                //empty 指拉取到空数据，暂时不支持
                break;
            case DATA:
                if (getChildAt(0) != null) {
                    getChildAt(0).setVisibility(VISIBLE);
                    // hide loading
                    loadingView.setVisibility(GONE);
                    // hide error
                    errorView.setVisibility(GONE);
                }
                break;
            case LOADING_SHOW:
                // Leaves the content and error views as they are, with loading drawn on top.
                loadingView.setVisibility(VISIBLE);
                break;
            case LOADING_HIDE:
                loadingView.setVisibility(GONE);
                // Hiding the loading view also clears any error page.
                if (errorView.getVisibility() == VISIBLE) {
                    errorView.setVisibility(GONE);
                }
                break;
        }
    }

    public void setReload(OnClickListener reload) {
        // view_net_error must contain btn_reload.
        View btnReload = errorView.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(reload);
    }

    public void setLoadingText(String loadingText){
        // Ignored when the text is null or when inflation has not yet created loadingView.
        if(null != loadingText && null != loadingView){
            TextView textView = loadingView.findViewById(R.id.txt_desc);
            textView.setText(loadingText);
        }
    }
}
