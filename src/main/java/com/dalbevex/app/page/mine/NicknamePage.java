/*
 * Lets the user edit their nickname. The input is prefilled from the shared UserInfo singleton,
 * and tapping the top bar's right action validates the trimmed text locally before sending it
 * through ApiClient. A successful reply writes the new nickname and the has-nickname flag back
 * into UserInfo and leaves the page, while a failed one shows the server message as a toast. The
 * error hint and the input's selected state are switched together, so the input stays selected
 * only while a hint is on screen.
 */
package com.dalbevex.app.page.mine;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;
import com.dalbevex.djcore.ui.TopBarCommon;

import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.ui.util.DrawableTouchHelper;
import app.ui.util.Validator;

public class NicknamePage extends BasePage {
	public EditText nicknameInput;
	public TextView errorHint;
	public TopBarCommon topBar;
	/**
	 * Holds the stored nickname read in initData; it is only set when the has-nickname flag is
	 * "Y".
	 */
	public String nickName;

	public NicknamePage(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.page_nickname;
	}

	@Override
	public void initData() {
		if (UserInfo.getInstance().getHasNickName().equals("Y")) {
			nickName = UserInfo.getInstance().getNickName();

			// A flag of "Y" with an empty stored name returns early, leaving the input untouched
			// rather than cleared.
			if (TextUtils.isEmpty(nickName))
				return;

			nicknameInput.setText(nickName);
		} else {
			nicknameInput.setText("");
		}
	}

	@Override
	public void initEvent() {
		topBar.setRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nicknameInput.setSelected(false);
				final String nickname = nicknameInput.getText().toString().trim();
				// Length is counted after trim, so 2 to 12 characters pass. "a" fails with the
				// format hint, an empty or all-space entry gets the empty-name hint instead, and
				// 13 characters fail as format.
				if (TextUtils.isEmpty(nickname) || nickname.length() < 2 || nickname.length() > 12) {
					if(TextUtils.isEmpty(nickname)){
						errorHint.setText("昵称不能为空");
					}else{
						errorHint.setText("格式不正确");
					}
					errorHint.setVisibility(View.VISIBLE);
					nicknameInput.setSelected(true);
					return;
				}else if(!Validator.getInstance().isValidName(nickname)){
					errorHint.setText("格式不正确");
					errorHint.setVisibility(View.VISIBLE);
					nicknameInput.setSelected(true);
					return;
				}
				errorHint.setVisibility(View.INVISIBLE);
				nicknameInput.setSelected(false);
				ApiClient.getInstance().updateNickname(new ResponseCallback() {
					@Override
					public void onResponse(ResponseResult result) {
						if(!TextUtils.isEmpty(result.dataStr)){
							JSONObject jo = JSON.parseObject(result.dataStr);
							// Only resultCode "0" counts as success. The value stored is the
							// captured trimmed nickname, not whatever the input holds when the
							// reply arrives.
							if(jo.getString("resultCode").equals("0")){
								UserInfo.getInstance().setNickName(nickname);
								UserInfo.getInstance().setHasNickName("Y");
								GoBack();
							}else{
								if(jo.containsKey("message")){
									String message = jo.getString("message");
									Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
								}
							}
						}
					}

					@Override
					public boolean onErrorCode(String code, String message) {
						return false;
					}
				},nickname);
			}
		});
		new DrawableTouchHelper(nicknameInput, new DrawableTouchHelper.DrawableClickListener() {
			@Override
			public void onLeftDrawableClick(View view, Drawable drawable) {
				// no operation
			}

			@Override
			public void onRightDrawableClick(View view, Drawable drawable) {
				// Tapping the right-hand drawable clears the text and the error state together, so
				// no stale hint remains over an empty field.
				errorHint.setVisibility(View.INVISIBLE);
				nicknameInput.setText("");
				nicknameInput.setSelected(false);
			}
		});
	}

	@Override
	public void initView(View view) {
		nicknameInput = findViewById(R.id.input_nickname);
		errorHint = findViewById(R.id.error_hint);
		topBar = findViewById(R.id.topTitle_container);
	}

	@Override
	public void onShowing() {

	}

	@Override
	public void onHiding() {

	}
}
