/*
 * Form for adding a new address or editing an existing one. initData prefills the fields, region
 * codes, id and sign from an AddressResultBean passed under "addressItem". The city row opens a
 * full-screen picker whose confirm callback writes the region names and codes. Save checks the
 * fields in order and submits them. On success the page closes and posts
 * AddressListRefreshMessage. The region codes and addressResult are shared by initData, the picker
 * callback and the save handler.
 */
package com.dalbevex.app.page.mine;

import android.view.ViewGroup;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressListRefreshMessage;
import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.bean.AreaBean;
import com.dalbevex.app.custom.pickerview.AddressSelectorView;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.ui.anim.AnimFrameLayout;
import com.zhy.al.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import app.todo.popup.AddressSelectorListener;
import app.todo.popup.FastFadeRunnable;
import app.todo.popup.PopupDismissClickListener;
import app.todo.popup.UserTagPopup;
import app.ui.util.AppContext;
import app.ui.util.Validator;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

public class EditAddressPage extends BasePage {

    public AutoRelativeLayout selectCityLayout;
    public Button saveButton;
    public EditText nameEdit;
    public EditText numberEdit;
    public TextView selectedContentView;
    public EditText detailAddrEdit;
    /**
     * Holds the latest picker, so that onBackPressed can dismiss it.
     */
    public UserTagPopup addressPicker;

    /**
     * Region codes sent on save. They are filled from the argument when editing and overwritten by
     * each picker confirm. For a new address they stay null until a region is picked.
     */
    public String provinceCode;
    public String cityCode;
    public String districtCode;
    /**
     * The address id and its sign are sent only when addressResult is non-null, that is, when
     * editing.
     */
    public int addrId;
    public String addrIdSign;
    /**
     * Null means a new address is being created; non-null means an existing one is being edited.
     */
    public AddressResultBean addressResult;

    public EditAddressPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_edit_address;
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public void initView(View view) {
        this.selectCityLayout = findViewById(R.id.select_city);
        this.saveButton = findViewById(R.id.save_address);
        this.nameEdit = findViewById(R.id.name);
        this.numberEdit = findViewById(R.id.number);
        this.selectedContentView = findViewById(R.id.selected_content);
        this.detailAddrEdit = findViewById(R.id.detail_addr);
    }

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            addressResult = (AddressResultBean) arguments.getSerializable("addressItem");
        }
        if (addressResult != null) {
            this.nameEdit.setText(addressResult.getContactName());
            // The prefilled number may contain "*"; the focus listener and the save check below
            // handle such values.
            this.numberEdit.setText(addressResult.getContactNumberText());
            // Province, city and district names are joined without separators.
            String citySelected = addressResult.getProvinceName() + addressResult.getCityName() + addressResult.getDistrictName();
            this.selectedContentView.setText(citySelected);
            this.detailAddrEdit.setText(addressResult.getDetailAddr());

            this.provinceCode = addressResult.getProvinceCode();
            this.cityCode = addressResult.getCityCode();
            this.districtCode = addressResult.getDistrictCode();
            this.addrId = addressResult.getAddrId();
            this.addrIdSign = addressResult.getAddrIdSign();
        }

    }

    @Override
    public void initEvent() {
        this.selectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap and replaces the reference kept in
                // addressPicker.
                addressPicker = new UserTagPopup(v.getContext());
                UserTagPopup popup = addressPicker;
                // On confirm it shows the joined names and stores the three codes that the save
                // handler submits.
                AddressSelectorView.PickerSureListener sureListener = new AddressSelectorView.PickerSureListener() {
                    @Override
                    public void onSure(String province, String city, String dist, String provinceCodeValue, String cityCodeValue, String distCode) {
                        selectedContentView.setText(province + city + dist);
                        provinceCode = provinceCodeValue;
                        cityCode = cityCodeValue;
                        districtCode = distCode;
                    }
                };
                // Build the full-screen address picker popup and show it while the window is active
                View popupView = LayoutInflater.from(popup.context).inflate(R.layout.pop_address_picker, null, false);
                AddressSelectorView selectorView = popupView.findViewById(R.id.apvAddress);
                ((RelativeLayout) popupView.findViewById(R.id.parent)).setOnClickListener(new PopupDismissClickListener(popup));
                selectorView.loadAddresses(null, true);
                selectorView.setOnAddressPickerSure(sureListener);
                selectorView.setTitleListener(new AddressSelectorListener(popup));
                popup.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popup.configurePopup();
                popup.popupWindow.setClippingEnabled(true);
                // The popup is shown only while the activity window is active; otherwise it is
                // built but never shown. Exceptions while showing are printed.
                if (((Activity) popup.context).getWindow().isActive()) {
                    try {
                        AnimFrameLayout animLayout = popupView.findViewById(R.id.animFrameLayout);
                        // The animated layout starts invisible. FastFadeRunnable is posted to the
                        // popup view's queue, so it runs after showAtLocation returns.
                        animLayout.setVisibility(View.INVISIBLE);
                        popupView.post(new FastFadeRunnable(popup, animLayout));
                        popup.popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                String number = numberEdit.getText().toString();
                String selectedContent = selectedContentView.getText().toString();
                String detailAddr = detailAddrEdit.getText().toString();
                String msg = null;
                // Checks run in order and only the first failing message is shown. For example,
                // with both name and number empty, only the name prompt appears.
                if (TextUtils.isEmpty(name)) {
                    msg = "请输入收件人姓名";
                } else if (TextUtils.isEmpty(number)) {
                    msg = "请输入手机号码";
                } else if (!number.contains("*") && !Validator.getInstance().isPhoneNumber(number)) {
                    msg = "请输入合法手机号码";
                } else if (TextUtils.isEmpty(selectedContent)) {
                    msg = "请选择所在城市";
                } else if (TextUtils.isEmpty(detailAddr)) {
                    msg = "请输入详细地址";
                } else if (detailAddr.length() < 5) {
                    msg = "详细地址最少5个字符";
                }
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(v.getContext(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    String addrIdValue = null;
                    String addrIdSignValue = null;
                    // For a new address the id and sign stay null; when editing, the int id is
                    // sent as a string together with its sign.
                    if (addressResult != null) {
                        addrIdValue = addrId + "";
                        addrIdSignValue = addrIdSign;
                    }
                    submitAddress(addrIdValue, addrIdSignValue, provinceCode, cityCode, districtCode, detailAddr, name, number);
                }
            }
        });
        this.numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears a number containing "*", so it must be retyped in full.
                // Saving without retyping then fails with the number prompt.
                if (hasFocus) {
                    String numberText = EditAddressPage.this.numberEdit.getText().toString();
                    if (!TextUtils.isEmpty(numberText) && numberText.contains("*")) {
                        EditAddressPage.this.numberEdit.setText("");
                    }
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open picker and consumes the event; only otherwise does the base
        // handling run.
        if (addressPicker != null && addressPicker.isShowing()) {
            addressPicker.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    public final void submitAddress(String addrId, String addressSign, String provinceCode, String cityCode, String districtCode, String detailAddr, String name, String number) {
        // Repeated quick taps return before the dialog and the request, so the address is not
        // submitted twice.
        if (AppContext.isRapidClick()) {
            return;
        }
        showProgressDialog();
        ApiClient.getInstance().saveResidentAddress(new ResponseCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                hideProgressDialog();
                try {
                    // Any parse or lookup exception is swallowed after the dialog has been hidden.
                    // resultCode "0" closes the page and posts the refresh message; any other code
                    // shows the server message.
                    JSONObject responseObj = JSON.parseObject(result.dataStr);
                    String resultCode = responseObj.getString("resultCode");
                    if (resultCode.equals("0")) {
                        CloseThisPage();
                        EventBus.getDefault().post(new AddressListRefreshMessage());
                    } else {
                        Toast.makeText(getContext(), responseObj.getString("message"), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public boolean onErrorCode(String code, String message) {
                // On an error code the dialog is hidden and no message is shown, then false is
                // returned to ApiClient.
                hideProgressDialog();
                return false;
            }
        }, addrId, addressSign, provinceCode, cityCode, districtCode, detailAddr, name, number);
    }
}
