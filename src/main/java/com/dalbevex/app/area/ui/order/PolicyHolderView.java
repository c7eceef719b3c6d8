/*
 * Shows policyholder details and, depending on the first insured person's relation to the holder,
 * one of two blocks. One block holds a relationship and beneficiary type; the other holds the
 * insured's name, ID and a list of BeneficiaryItem rows. initViews hides animFrameLayout, and
 * setData makes it visible and starts a RandomRowsAnimation over it before filling any text. All
 * the filling happens inside one try block, so the first exception silently stops the remaining
 * updates.
 */
package com.dalbevex.app.area.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.OrderBeneficiary;
import com.dalbevex.app.bean.OrderDetails;
import com.dalbevex.app.bean.OrderInsuredBean;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;
import com.zhy.al.AutoLinearLayout;
import com.zhy.al.AutoRelativeLayout;

import app.ui.anim.RandomRowsAnimation;

public class PolicyHolderView extends AutoLinearLayout {

    /**
     * Kept INVISIBLE from inflation until setData runs, so this block takes up layout space but is
     * not drawn before data arrives.
     */
    public AnimFrameLayout animFrameLayout;

    public TextView nameValue;
    public TextView cardNumValue;
    public TextView emailValue;
    public TextView telValue;
    public TextView addressValue;
    public TextView relationshipValue;
    public TextView beneficiaryValue;
    public AutoRelativeLayout relationshipLayout;
    public AutoRelativeLayout nameLayout;
    public AutoRelativeLayout idLayout;
    public TextView insuredNameValue;
    public TextView cardNoValue;
    public TextView beneficiaryTitle;
    public AutoRelativeLayout legalLayout;
    public AutoLinearLayout beneficiaryListLayout;

    public PolicyHolderView(Context context) {
        super(context);
        initViews();
    }

    public PolicyHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PolicyHolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PolicyHolderView(Context context, AttributeSet attrs, int defStyle,
            int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater vi = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(R.layout.view_policy_holder, this, true);
        animFrameLayout = findViewById(R.id.animFrameLayout);
        nameValue = findViewById(R.id.tvNameValue);
        cardNumValue = findViewById(R.id.tvCardNumValue);
        emailValue = findViewById(R.id.tvEmailValue);
        telValue = findViewById(R.id.tvTelValue);
        addressValue = findViewById(R.id.tvAddressValue);
        relationshipValue = findViewById(R.id.tvRelationshipValue);
        beneficiaryValue = findViewById(
                R.id.tvBeneficiaryValue);
        relationshipLayout = findViewById(
                R.id.relationshipLayout);
        nameLayout = findViewById(
                R.id.nameLayout);
        idLayout = findViewById(
                R.id.idLayout);
        insuredNameValue = findViewById(R.id.tvInsuredNameValue);
        cardNoValue = findViewById(R.id.tvCardNoValue);
        beneficiaryTitle = findViewById(R.id.tvBeneficiaryTitle);
        legalLayout = findViewById(R.id.legalLayout);
        beneficiaryListLayout = findViewById(R.id.beneficiaryListLayout);
        animFrameLayout.setVisibility(View.INVISIBLE);
    }

    public void setData(OrderDetails orderDetails){
        // The animation starts on every setData call, with the argument 400L. It runs even if the
        // data filling below then fails.
        animFrameLayout.setVisibility(View.VISIBLE);
        RandomRowsAnimation animation = new RandomRowsAnimation(animFrameLayout);
        animation.start(400L);
        try{
            // A null policy holder throws on this first call, so none of the text fields and
            // neither branch below is updated.
            nameValue.setText(orderDetails.getPolicyHolder().getFullName());
            cardNumValue.setText(orderDetails.getPolicyHolder().getCertNo());
            emailValue.setText(orderDetails.getPolicyHolder().getEmail());
            telValue.setText(orderDetails.getPolicyHolder().getMobile());
            addressValue.setText(orderDetails.getPolicyHolder().getAddress());
            // Only the first insured is checked, and an empty insured list or a null relation
            // throws and is swallowed. When the relation equals "本人", the relation text is shown
            // and the name and ID rows are hidden. Any other value takes the list branch.
            if (orderDetails.getInsureds().get(0).getRelationToHolder().equals("本人")){
                relationshipValue.setText(orderDetails.getInsureds().get(0).getRelationToHolder());
                // Only the first beneficiary's type is shown in this branch. With no
                // beneficiaries, beneficiaryValue keeps its earlier text.
                if (orderDetails.getBeneficiaries()!=null&& orderDetails.getBeneficiaries().size()>0){
                    beneficiaryValue.setText(orderDetails.getBeneficiaries().get(0).getBeneficiaryType());
                }
                beneficiaryTitle.setText("受益人信息");
                // Visibility is set after the texts, so an exception earlier in this branch leaves
                // the previous visibility.
                relationshipLayout.setVisibility(VISIBLE);
                legalLayout.setVisibility(VISIBLE);
                nameLayout.setVisibility(GONE);
                idLayout.setVisibility(GONE);
                beneficiaryListLayout.setVisibility(GONE);
            }else{
                // This branch reads the name and certificate number from the first insured only.
                insuredNameValue.setText(orderDetails.getInsureds().get(0).getFullName());
                cardNoValue.setText(orderDetails.getInsureds().get(0).getCertNo());
                // The list is cleared before the null check. So an absent or empty beneficiary
                // list leaves the list empty, while beneficiaryTitle keeps whatever text it had
                // before.
                beneficiaryListLayout.removeAllViews();
                if (orderDetails.getBeneficiaries()!=null&& orderDetails.getBeneficiaries().size()>0){
                    int count = orderDetails.getBeneficiaries().size();
                    // The title carries the count. For example, three beneficiaries give
                    // "受益人信息（3位受益人）".
                    beneficiaryTitle.setText("受益人信息（"+count+"位受益人）");
                    for (int i = 0;i<count;i++){
                        // Items are appended after the list is cleared, so only the current set shows.
                        BeneficiaryItem beneficiaryItem = new BeneficiaryItem(getContext());
                        // Each row shows the full name as its label and "受益比例： " plus the ratio as
                        // its value. A null ratio is concatenated as "null".
                        beneficiaryItem.setValues(orderDetails.getBeneficiaries().get(i).getFullName(),"受益比例： "+orderDetails.getBeneficiaries().get(i).getBenefitRatio());
                        beneficiaryListLayout.addView(beneficiaryItem);
                    }
                }
                // These toggles are the mirror of the other branch, so a change of relation
                // between calls swaps which blocks are shown.
                relationshipLayout.setVisibility(GONE);
                legalLayout.setVisibility(GONE);
                nameLayout.setVisibility(VISIBLE);
                idLayout.setVisibility(VISIBLE);
                beneficiaryListLayout.setVisibility(VISIBLE);
            }
        }catch (Exception e){}
    }

}
