/*
 * Shows a question list with a header above it and a button below it, each part taken from its own
 * child area. createView inflates the layout and gives the list a fixed-size vertical
 * LinearLayoutManager. bindArea then reads child area 0 for the title and the more button, child
 * area 1 for the QuestionAdapter items, and child area 2 for the button text and route. Each part
 * runs only when enough child areas exist, so a single child area binds just the header. The more
 * button and the action button pass their element to RouteDispatcher when tapped.
 */
package com.dalbevex.app.area.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.base.BaseArea;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.bean.ElementBean;

import app.adapter.QuestionAdapter;
import app.router.auth.RouteDispatcher;

import java.util.List;

public class QuestionsAndAnswersArea extends BaseArea {

    /**
     * These views are null until createView runs, and bindArea depends on them.
     */
    public TextView titleView;
    public RecyclerView questionsList;
    public ImageView moreImage;
    public Button actionButton;

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        View areaView = LayoutInflater.from(context)
                .inflate(R.layout.area_questions_answers, this, true);
        questionsList = areaView.findViewById(R.id.questions_rcy);
        // 设置RecyclerView具有确定大小  
        questionsList.setHasFixedSize(true);
        // 创建一个线性布局管理器  
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // 设置布局管理器  
        questionsList.setLayoutManager(layoutManager);

        titleView = areaView.findViewById(R.id.title);
        moreImage = areaView.findViewById(R.id.more);
        actionButton = areaView.findViewById(R.id.btn);
        return areaView;
    }

    public QuestionsAndAnswersArea(Context context) {
        super(context);
    }

    public QuestionsAndAnswersArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionsAndAnswersArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuestionsAndAnswersArea(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onShow(Context context) {

    }

    @Override
    public void onHide(Context context) {

    }

    @Override
    public void bindArea(AreaBean areaBean) throws Exception {


        // The child area list may be null; each block below checks the count before it reads its
        // index.
        List<AreaBean> areaBeans = areaBean.getChildAreas();
        /*绑定Title和More部变*/
        if (areaBeans != null && areaBeans.size() > 0) {
            AreaBean areaBean1 = areaBeans.get(0);
            /*绑定Title*/
            if (areaBean1.getElements() != null && areaBean1.getElements().size() > 0) {
                // Element 0 of child area 0 is the title. A null title element leaves the old
                // text.
                ElementBean titleElement = areaBean1.getElements().get(0);
                if (titleElement != null) {
                    titleView.setText(titleElement.getTitle());
                }
            }
            /*绑定More*/
            if (areaBean1.getElements() != null && areaBean1.getElements().size() > 1) {
                // Element 1 is the more entry. A non-empty title makes the button visible; with an
                // empty title the visibility stays as it was, but the click route is still set. A
                // null entry makes the button invisible while it keeps its layout space.
                final ElementBean moreElement = areaBean1.getElements().get(1);
                if (moreElement != null) {
                    if (!TextUtils.isEmpty(moreElement.getTitle())) {
                        moreImage.setVisibility(View.VISIBLE);
                    }
                    moreImage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.getInstance(view.getContext()).routeRequest(moreElement);
                        }
                    });
                } else {
                    moreImage.setVisibility(View.INVISIBLE);
                }
            }
        }

        /*绑定Elements部变*/
        if (areaBeans != null && areaBeans.size() > 1) {
            AreaBean areaBean2 = areaBeans.get(1);
            List<ElementBean> elementBeans = areaBean2.getElements();
            // A new adapter replaces the list contents on every bind.
            QuestionAdapter questionAdapter = new QuestionAdapter(elementBeans);
            questionsList.setAdapter(questionAdapter);
        }

        /*绑定Bottom部变-按钮*/
        if (areaBeans != null && areaBeans.size() > 2) {
            AreaBean areaBean3 = areaBeans.get(2);
            // Only element 0 of child area 2 is used.
            if (areaBean3.getElements() != null && areaBean3.getElements().get(0) != null) {
                final ElementBean element = areaBean3.getElements().get(0);
                String title = areaBean3.getElements().get(0).getTitle();
                // With an empty title, the button keeps its earlier text and listener.
                if (!TextUtils.isEmpty(title)) {
                    actionButton.setText(title);
                    actionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteDispatcher.getInstance(view.getContext()).routeRequest(element);
                        }
                    });
                }
            }
        }

    }
}
