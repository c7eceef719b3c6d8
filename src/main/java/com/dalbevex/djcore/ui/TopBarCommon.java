/*
 * Title bar with an optional left icon and text, a center title and a right icon and text. The
 * attribute constructor reads each attribute into fields, passing sizes and margins through
 * CommonUtils.designPxToPx. initViews then inflates topbar_common into this layout and applies
 * those fields, so they must be set before it runs. After construction the public setters work
 * directly on the five child views found there, and the left click can be wired to the Activity's
 * back handling.
 */
package com.dalbevex.djcore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.djcore.R;
import com.zhy.al.AutoRelativeLayout;

public class TopBarCommon extends AutoRelativeLayout {
    //组件
    public ImageView leftIconView;
    public TextView leftTextView;
    public TextView centerTextView;
    public ImageView rightIconView;
    public TextView rightTextView;

    //属性值（可拓展更多）
    public Drawable leftDrawable;
    public String leftText;
    public int leftTextColor;
    public float leftTextSize = 15;

    /**
     * When true, initViews installs a left click listener that calls onBackPressed.
     */
    public boolean closeOnLeftClick;

    public Drawable rightDrawable;
    public String rightText;
    public int rightTextColor;
    public float rightTextSize = 15;


    public String centerText;
    public int centerTextColor;
    public float centerTextSize = 15;

    /**
     * leftMargin becomes the left margin of both left views, and rightMargin the right margin of
     * both right views.
     */
    public float leftMargin;
    public float rightMargin;

    public float leftWidth;
    public float leftHeight;
    public float rightWidth;
    public float rightHeight;

    /**
     * Height in pixels given to the top_bar_common row, truncated to int.
     */
    public float contentHeight;

    /**
     * Returns null only when the view's text is null.
     */
    public String getRightText() {
        CharSequence charSequence = rightTextView.getText();
        if (null != charSequence) {
            return charSequence.toString();
        } else {
            return null;
        }
    }

    /**
     * Reads no attributes, so initViews applies the field defaults: text sizes of 15 without
     * designPxToPx, and 0 for the margins, icon sizes and contentHeight.
     */
    public TopBarCommon(Context context) {
        super(context);
        initViews(context);
    }

    public TopBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarCommon);
        leftDrawable = typedArray.getDrawable(R.styleable.TopBarCommon_leftDrawable);
        leftText = typedArray.getString(R.styleable.TopBarCommon_leftText);
        // When the attribute is absent, 15 is returned as if already pixels. Either way the value
        // then passes through CommonUtils.designPxToPx. getDimensionPixelSize rounds to int, unlike the getDimension
        // reads below.
        leftTextSize = typedArray.getDimensionPixelSize(R.styleable.TopBarCommon_leftTextSize, (int) leftTextSize);
        leftTextSize = CommonUtils.designPxToPx(getContext(), leftTextSize);

        // The default of 0 makes initViews leave the layout's own color.
        leftTextColor = typedArray.getColor(R.styleable.TopBarCommon_leftTextColor, leftTextColor);
        closeOnLeftClick = typedArray.getBoolean(R.styleable.TopBarCommon_isLeftClickAutoClose, closeOnLeftClick);

        rightDrawable = typedArray.getDrawable(R.styleable.TopBarCommon_rightDrawable);
        rightText = typedArray.getString(R.styleable.TopBarCommon_rightText);
        rightTextSize = typedArray.getDimensionPixelSize(R.styleable.TopBarCommon_rightTextSize, (int) rightTextSize);
        rightTextSize = CommonUtils.designPxToPx(getContext(), rightTextSize);

        rightTextColor = typedArray.getColor(R.styleable.TopBarCommon_rightTextColor, rightTextColor);


        centerText = typedArray.getString(R.styleable.TopBarCommon_centerText);
        centerTextSize = typedArray.getDimensionPixelSize(R.styleable.TopBarCommon_centerTextSize, (int) centerTextSize);
        centerTextSize = CommonUtils.designPxToPx(getContext(), centerTextSize);
        centerTextColor = typedArray.getColor(R.styleable.TopBarCommon_centerTextColor, centerTextColor);

        // Margins and sizes are read with getDimension and then passed through CommonUtils.designPxToPx, so XML values
        // are not used as-is.
        leftMargin = typedArray.getDimension(R.styleable.TopBarCommon_leftMargin, leftMargin);
        leftMargin = CommonUtils.designPxToPx(getContext(), leftMargin);
        rightMargin = typedArray.getDimension(R.styleable.TopBarCommon_rightMargin, rightMargin);
        rightMargin = CommonUtils.designPxToPx(getContext(), rightMargin);

        leftWidth = typedArray.getDimension(R.styleable.TopBarCommon_leftWidth, leftWidth);
        leftWidth = CommonUtils.designPxToPx(getContext(), leftWidth);
        leftHeight = typedArray.getDimension(R.styleable.TopBarCommon_leftHeight, leftHeight);
        leftHeight = CommonUtils.designPxToPx(getContext(), leftHeight);

        rightWidth = typedArray.getDimension(R.styleable.TopBarCommon_rightWidth, rightWidth);
        rightWidth = CommonUtils.designPxToPx(getContext(), rightWidth);
        rightHeight = typedArray.getDimension(R.styleable.TopBarCommon_rightHeight, rightHeight);
        rightHeight = CommonUtils.designPxToPx(getContext(), rightHeight);

        contentHeight = typedArray.getDimension(R.styleable.TopBarCommon_contentHeight, contentHeight);
        contentHeight = CommonUtils.designPxToPx(getContext(), contentHeight);

        typedArray.recycle();
        // initViews runs last because it reads every field set above.
        initViews(context);
    }

    public final void initViews(Context context) {
        //绑定布局
        LayoutInflater.from(context).inflate(R.layout.topbar_common, this);

        //内容背景的高度调整
        RelativeLayout topBarCommonRl = findViewById(R.id.top_bar_common);
        LayoutParams contentLayoutParams = (LayoutParams) topBarCommonRl.getLayoutParams();
        contentLayoutParams.height = (int) (contentHeight);
        topBarCommonRl.setLayoutParams(contentLayoutParams);

        //绑定组件
        leftIconView = findViewById(R.id.img_topbar_common_left);
        leftTextView = findViewById(R.id.txt_topbar_common_left);
        centerTextView = findViewById(R.id.txt_topbar_common_center);
        rightIconView = findViewById(R.id.img_topbar_common_right);
        rightTextView = findViewById(R.id.txt_topbar_common_right);

        //调整间隔
        LayoutParams leftIcon = (LayoutParams) leftIconView.getLayoutParams();
        // The casts truncate: 12.7 becomes 12.
        leftIcon.width = (int) leftWidth;
        leftIcon.height = (int) leftHeight;
        leftIcon.setMargins((int) leftMargin, 0, 0, 0);
        // Margin and rule apply to the icon and the text alike, so both sit at the left edge with
        // the same gap.
        leftIcon.addRule(ALIGN_PARENT_LEFT);
        leftIconView.setLayoutParams(leftIcon);

        LayoutParams leftText = (LayoutParams) leftTextView.getLayoutParams();
        leftText.setMargins((int) leftMargin, 0, 0, 0);
        leftText.addRule(ALIGN_PARENT_LEFT);
        leftTextView.setLayoutParams(leftText);

        LayoutParams rightIcon = (LayoutParams) rightIconView.getLayoutParams();
        rightIcon.width = (int) rightWidth;
        rightIcon.height = (int) rightHeight;
        rightIcon.setMargins(0, 0, (int) rightMargin, 0);
        rightIcon.addRule(ALIGN_PARENT_RIGHT);
        rightIconView.setLayoutParams(rightIcon);

        LayoutParams rightText = (LayoutParams) rightTextView.getLayoutParams();
        rightText.setMargins(0, 0, (int) rightMargin, 0);
        rightText.addRule(ALIGN_PARENT_RIGHT);
        rightTextView.setLayoutParams(rightText);

        //设置组件默认属性
        if (leftDrawable != null) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(leftDrawable);
        }

        // TextUtils.isEmpty covers both a missing attribute (null) and an empty string.
        if (!TextUtils.isEmpty(this.leftText)) {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(this.leftText);
        }

        // 0 is treated as unset, so a color attribute that resolves to 0 (fully transparent) is
        // skipped as well.
        if (leftTextColor != 0) {
            leftTextView.setTextColor(leftTextColor);
        }

        if (leftTextSize != 0) {
            // The size goes on the text Paint directly, in pixels as converted above, instead of
            // through TextView.setTextSize.
            leftTextView.getPaint().setTextSize(leftTextSize);
        }

        if (rightDrawable != null) {
            rightIconView.setVisibility(VISIBLE);
            rightIconView.setImageDrawable(rightDrawable);
        }

        if (!TextUtils.isEmpty(this.rightText)) {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(this.rightText);
        }

        if (rightTextColor != 0) {
            rightTextView.setTextColor(rightTextColor);
        }

        if (rightTextSize != 0) {
            rightTextView.getPaint().setTextSize(rightTextSize);
        }

        if (!TextUtils.isEmpty(centerText)) {
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(centerText);
        }

        if (centerTextColor != 0) {
            centerTextView.setTextColor(centerTextColor);
        }

        if (centerTextSize != 0) {
            centerTextView.getPaint().setTextSize(centerTextSize);
        }

        //默认左侧点击处理
        if (closeOnLeftClick) {
            setLeftClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    // Only an Activity context goes back; any other context, including a wrapper
                    // around an Activity, makes the click do nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the current title stays, unlike setCenterTxt, which
        // sets any value.
        if (!TextUtils.isEmpty(title)) {
            centerTextView.setVisibility(VISIBLE);
            centerTextView.setText(title);
        }
    }

    /**
     * 子View多于一个时，第一个子View宽度改为包裹内容
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the first view from topbar_common, so when XML adds extra children, that
        // inflated view is narrowed to wrap content.
        int count = getChildCount();
        if (count > 1) {
            View viewContent = getChildAt(0);
            LayoutParams contentLP = (LayoutParams) viewContent.getLayoutParams();
            contentLP.width = LayoutParams.WRAP_CONTENT;
            viewContent.setLayoutParams(contentLP);
        }
    }

    public void setCenterTxt(String centerTxt) {
        centerTextView.setText(centerTxt);
    }

    public void setCenterTxtColor(int color) {
        centerTextView.setTextColor(color);
    }

    public void setLeftClick(OnClickListener onClickListener) {
        // Sets the listener on the left icon, on its parent, which must be an AutoRelativeLayout
        // for the cast, and on the left text.
        leftIconView.setOnClickListener(onClickListener);
        ((AutoRelativeLayout) leftIconView.getParent()).setOnClickListener(onClickListener);
        leftTextView.setOnClickListener(onClickListener);
    }

    public void setRightClick(OnClickListener onClickListener) {
        // Only the right icon and text get the listener, not their container.
        rightIconView.setOnClickListener(onClickListener);
        rightTextView.setOnClickListener(onClickListener);
    }

    public void setRightDrawable(int resId) {
        if (rightIconView != null) {
            // -1 hides the icon; any other id is loaded as a drawable and shown.
            if (resId != -1) {
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageDrawable(getResources().getDrawable(resId));
            } else {
                rightIconView.setVisibility(GONE);
            }
        }
    }

    public void setRightText(String text){
        // Visibility is not changed: if no rightText attribute made the view visible, the new text
        // shows only if the layout has it visible.
        rightTextView.setText(text);
    }

}
