/*
 * Shows a horizontally scrolling row of text tabs with an underline indicator, optionally driven
 * by a ViewPager. setTabIndicateData, or configureTabs followed by buildTabs, fills one
 * LinearLayout with inflated TextViews. Each TextView is tagged with its index and sized from the
 * larger of the two text sizes. The first measure pass records the first tab's size, highlights
 * firstShow and places the indicator. After that, pager callbacks or tab touches move indicatorX,
 * restyle the selected TextView and scroll the row, and dispatchDraw paints the line over the
 * tabs.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.util.CommonUtils;

import com.dalbevex.djcore.R;

import lib.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 头部指示器
 */
public class ViewPagerIndicate extends HorizontalScrollView implements View.OnTouchListener {

    //第一次显示的位置
    public int firstShow;
    //选中字体颜色
    public int selectedColor;
    //未选中字体颜色
    public int normalColor;
    //layout资源id
    public int itemLayoutRes;
    //选中的文字
    public TextView selectedTextView;
    //标题的数组集合
    public List<String> titles;
    public LayoutInflater inflater;
    public LinearLayout container;
    //上下文
    public Context context;
    //每个标题的间隙
    public int tabMargin;
    // 第一个item的宽度
    public int tabWidth;
    //指示器的高度
    public int tabHeight;
    //指示器的画笔
    public Paint linePaint;
    //指示器绘制的X坐标
    public float indicatorX;
    //指示器宽度
    public float indicatorWidth;
    //选中字体的大小
    public int selectedTextSize;
    //未选中字体的大小
    public int normalTextSize;
    //整个TabItem平分
    public boolean average = false;
    //联动viewPager
    public ViewPager viewPager;
    //自定义监听器
    public OnTabSelectListener listener;

    /**
     * The scroll view holds a single LinearLayout with every tab in it, so child indexes match
     * title indexes; the line paint has no width or colour until setUnderlineStyle runs.
     */
    public ViewPagerIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(this.context);
        addView(container);
        linePaint = new Paint();
    }

    /**
     * 自定义监听器
     */
    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * 设置是否是联动viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Scroll callbacks move the indicator and the strip continuously, while a settled page
        // change restyles the tab text.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener (){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 用于滚动Indicator
                ViewPagerIndicate.moveIndicator(ViewPagerIndicate.this, position, positionOffset);
                // Scrolls so the tab before the current one sits at the left edge, treating every
                // tab as tabWidth wide: with tabWidth 100, position 2 and offset 0.5 this asks for
                // x = 150, and for page 0 HorizontalScrollView clamps the negative value to 0.
                ViewPagerIndicate.this.scrollTo((int) (tabWidth * (position + positionOffset - 1)), 0);
            }
            @Override
            public void onPageSelected(int position) {
                // 用于高亮文字
                ViewPagerIndicate.highlightTab(ViewPagerIndicate.this, position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * 设置是否平分
     */
    public void setAverage(boolean average) {
        this.average = average;
    }

    /**
     * 设置自定义的选择监听器
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置适配器数据
     *
     * @param titles 标题为字符串数据
     */
    public void setTabIndicateData( List<String> titles) {
        // Null or empty input returns at once and leaves any earlier tabs in place.
        if ((null == titles) || (titles.size() <= 0)) {
            return;
        }
        // Tabs are built from this copy, so later changes to the caller's list do not reach
        // titles.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            list.add(titles.get(i));
        }
        // configureTabs must run before buildTabs, which reads the titles, layout and sizes it
        // stores; the selected colour is reused for the underline.
        int select_text_color = getResources().getColor(R.color.txt_color_top_title_selected);
        int normal_text_color = getResources().getColor(R.color.txt_color_top_title_normal);
        float select_text_size = getResources().getDimension(R.dimen.txt_size_top_title_selected);
        float normal_text_size = getResources().getDimension(R.dimen.txt_size_top_title_normal);
        // 设置TextView资源文件
        configureTabs(R.layout.text_indicate, list, select_text_color, normal_text_color, select_text_size, normal_text_size);
        //设置指示器的颜色
        setUnderlineStyle((int) getContext().getResources().getDimension(R.dimen.txt_underline_height), select_text_color);
        // 初始化数据
        buildTabs();
    }

    /**
     * 进行配置tab的属性
     *
     * @param itemLayoutRes     TextView资源文件
     * @param titles            tab集合
     * @param selectedColor     选中颜色
     * @param normalColor       未选中颜色
     * @param SelectedTextSize  选中文字大小
     * @param NormalTextSize    未选中文字大小
     */
    public void configureTabs(int itemLayoutRes, List<String> titles,int selectedColor,int normalColor,float SelectedTextSize,float NormalTextSize) {
        this.itemLayoutRes = itemLayoutRes;
        this.titles = titles;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        // Sizes pass through CommonUtils.designPxToPx and are kept as ints, which buildTabs
        // multiplies by character counts.
        selectedTextSize = CommonUtils.designPxToPx(getContext(), SelectedTextSize);
        normalTextSize = CommonUtils.designPxToPx(getContext(), NormalTextSize);
    }

    /**
     * 设置Tabs的底部指示器颜色
     *
     * @param height 指示器高度
     * @param color  指示器颜色
     */
    public void setUnderlineStyle(int height, int color) {
        // The stroke is centred on y = tabHeight, so half of its thickness lies below that row.
        linePaint.setStrokeWidth(height);
        linePaint.setColor(color);
    }

    /**
     * 初始化各个item
     */
    public void buildTabs() {
        // Clearing first lets buildTabs run again without duplicate tabs, since tabs are fetched
        // by index.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        int tabsWidth = 0;
        for (int i = 0; i < titles.size(); i++) {
            int textSize = normalTextSize;
            // With attachToRoot true the inflate call returns the container, so the new tab is
            // read back with getChildAt(i); the layout's root must be a TextView.
            inflater.inflate(itemLayoutRes, container, true);
            TextView tv = (TextView) container.getChildAt(i);
            tv.setText(titles.get(i));
            // onTouch reads this tag back as the tab index.
            tv.setTag(i);
            tv.getPaint().setTextSize(normalTextSize);
            tv.setOnTouchListener(this);
            tv.setTextColor(normalColor);
            //获取每个TextView的实际大小
            LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            //是按照大文字来计算每个TabItem的大小
            if (normalTextSize > selectedTextSize){
                textSize = normalTextSize;
            }else {
                textSize = selectedTextSize;
            }
            int length = titles.get(i).length();
            // One text size per character plus horizontal padding, using the larger size so a tab
            // keeps its width when selected: size 40, a 4-character title and padding 10 + 10 give
            // 180.
            int textWidth = textSize * length + tv.getPaddingLeft() + tv.getPaddingRight();
            tvParams.width = textWidth;
            tabsWidth = tabsWidth + textWidth;
        }
        //整个TabItem需要完全撑开布局
        if (average) {
            for (int i = 0; i < titles.size(); i++) {
                TextView tv = (TextView) container.getChildAt(i);
                LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // Spare screen width is split into titles.size() + 1 gaps, one as each tab's left
                // margin plus one right of the last: a 1080 px screen, 780 px of tabs and 3 tabs
                // give 300 / 4 = 75. With no spare width, margins stay as inflated.
                int tabsSpace = ScreenMetrics.getScreenSize(getContext(), true)[0] - tabsWidth;
                if (tabsSpace > 0){
                    tabMargin = tabsSpace / (titles.size() + 1);
                    tvParams.leftMargin =tabMargin;
                    if (i == (titles.size() -1)){
                        tvParams.rightMargin = tabMargin;
                    }
                }
            }
        }else {
            // With no margins, updateIndicator adds no gap offsets.
            this.tabMargin = 0;
        }
        //进行第一次显示的时候进行高亮
        setTextHighlight(firstShow);
    }

    /**
     * 处理点击事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int pos = (int) v.getTag();
        //滚动到点击的位置
        int translatePos = (pos - 1) * tabWidth;
        this.smoothScrollTo(translatePos, 0);
        // With a pager only the page changes and its callbacks restyle and move the indicator;
        // without one, the tab is restyled and reported only when a listener is set.
        if (null != viewPager) {
            viewPager.setCurrentItem(pos,false);
        }else{
            //当前状态下是不属于联动viewpager的
            if (null != listener) {
                setTextHighlight(pos);
                updateIndicator(pos, 0f);
                listener.onTabSelected(pos);
            }
        }
        // Returning false leaves the event to the TextView; this runs for each touch event the tab
        // receives, not only for a completed tap.
        return false;
    }

    /**
     * 选择对应的Tab
     */
    public void selectTab(int pos) {
        // Recording firstShow makes a later first measure pass start from this tab.
        setFirstShow(pos);
        if (this.listener != null) {
            // onTouch never reads the event, so null is passed; pos must be an existing tab index.
            this.onTouch(container.getChildAt(pos), null);
        } else {
            if (null != viewPager) {
                viewPager.setCurrentItem(pos,false);
            }
        }
    }

    /**
     * 第一次进行显示对应的position
     */
    private void setFirstShow(int firstShow) {
        this.firstShow = firstShow;
    }

    /**
     * 高亮对应的Index
     *
     * @param position 抬起的下标
     */
    private void setTextHighlight(int position) {
        //重置所有为未选中状态
        if (null != selectedTextView) {
            // Only the previously highlighted view is reset, not every tab.
            selectedTextView.setTextColor(normalColor);
            selectedTextView.getPaint().setTextSize(normalTextSize);
        }
        //高亮选中的Position
        TextView textView = (TextView) container.getChildAt(position);
        // position must be an existing child index, otherwise getChildAt returns null here.
        textView.setTextColor(selectedColor);
        textView.getPaint().setTextSize(selectedTextSize);
        selectedTextView = textView;
    }

    /**
     * 移动下标的位置
     *
     * @param position       当前下标
     * @param positionOffset 滑动的偏移比例
     */
    public static void moveIndicator(ViewPagerIndicate layout, int position, float positionOffset) {
        // Static bridges used by the pager callbacks.
        layout.updateIndicator(position, positionOffset);
    }

    /**
     * Used to trigger setTextHighlight(int)
     */
    public static void highlightTab(ViewPagerIndicate layout, int position) {
        layout.setTextHighlight(position);
    }

    /**
     * 进行刷新对应的下标
     *
     * @param position       当前下标
     * @param positionOffset 滑动的偏移比例
     */
    public final void updateIndicator(int position, float positionOffset) {
        // x is the width of earlier tabs plus (position + 1) margins, since each tab has a left
        // margin, plus offset times the current tab and one gap: widths 100 and 120, margin 20,
        // position 1, offset 0.5 give 100 + 40 + 0.5 × 140 = 210. Needs measured children; before
        // layout all widths are 0.
        int tabOffset = 0;
        //指示器的X坐标
        float currentWidth = 0;
        //累加前面各个item的宽度
        for (int i = 0; i < position; i++) {
            tabOffset += container.getChildAt(i).getMeasuredWidth();
        }
        //加上各个item的间隙
        tabOffset += (position + 1) * tabMargin;
        //加上滑动的偏移量
        currentWidth = tabOffset + positionOffset * (container.getChildAt(position).getMeasuredWidth() + tabMargin);
        //刷新下标的X坐标
        indicatorX = currentWidth;
        // The width is the current tab's, not blended toward the next one.
        indicatorWidth = container.getChildAt(position).getMeasuredWidth();
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the line over the tabs, in scrolled content coordinates
        // so it moves with them.
        super.dispatchDraw(canvas);
        //需要进行绘制指示器的X坐标
        canvas.save();
        canvas.translate(indicatorX, 0);
        canvas.drawLine(0, tabHeight, indicatorWidth, tabHeight, linePaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //初始化控件宽度、高度
        if ((container.getChildCount() > 0) && (tabWidth == 0)) {
            // Runs once, while tabWidth is still 0: the first tab's size becomes the scroll step
            // and underline row, then firstShow is highlighted and the indicator placed.
            TextView child = (TextView) container.getChildAt(0);
            tabWidth = child.getMeasuredWidth();
            indicatorWidth = tabWidth;
            tabHeight = child.getMeasuredHeight();
            setTextHighlight(firstShow);
            updateIndicator(firstShow, 0f);
        }
    }
}
