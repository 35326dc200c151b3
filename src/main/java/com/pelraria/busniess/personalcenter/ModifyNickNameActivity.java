/*
 * Edits the nickname held in the login info stored under key 1 in AccountManager. onCreate wires
 * the views, then loadNickname fills the input and remembers the original value, then
 * bindListeners adds a watcher that colours the title bar's right button by whether the text
 * differs from that original. The right button calls saveNickname, which posts the new name
 * together with the other stored profile fields. On code "0" it updates the cached LoginInfo,
 * saves the account with an ActionParam of type 15 and closes; otherwise it shows the server's
 * message.
 */
package com.pelraria.busniess.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {

	private ImageView clearButton;
	private EditText nameInput;
	private TitleBar titleBar;
	private LoginInfo loginInfo;
	private String originalNickname;

	private void initViews() {
		clearButton = findViewById(R.id.iv_clear);
		nameInput = findViewById(R.id.et_name);
		titleBar = findViewById(R.id.titleBar);
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		titleBar.setTitelText(currentActivity.getString(R.string.mintegral_reward_install));
		titleBar.setRightBtnVisible(true);
		titleBar.setRightBtnText(currentActivity.getString(R.string.running_week_rank_tips));
		// The right title button is the only way to save; there is no button in the layout for it.
		titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnClickListener() {
			@Override
			public void onClick() {
				saveNickname();
			}
		});
	}

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when started from a non-activity context.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ModifyNickNameActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}


	private void loadNickname() {
		// getNickname is called directly on the result, so this screen needs a stored entry for
		// key 1.
		loginInfo = AccountManager.getInstance(currentActivity).getLoginInfo(1);
		originalNickname = loginInfo.getNickname();
		nameInput.setText(originalNickname);
		// Moves the cursor to the end of the prefilled name, and only does so when there is text.
		if (!TextUtils.isEmpty(nameInput.getText())) {
			nameInput.setSelection(nameInput.length());
		}
	}

	private void bindListeners() {
		nameInput.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// When the original nickname is empty the watcher does nothing, so the right
				// button keeps its default colour.
				if (editable == null || TextUtils.isEmpty(originalNickname)) {
					return;
				}
				if (originalNickname.equals(editable.toString())) {
					titleBar.setRightBtnTextColor(currentActivity.getResources().getColor(R.color.save_nick_unchang));
				} else {
					titleBar.setRightBtnTextColor(currentActivity.getResources().getColor(R.color.save_nick_chang));
				}
			}
		});
	}


	private void saveNickname() {
		// The name is not trimmed; only an empty string is rejected, so a name of only spaces is
		// sent.
		final String nickname = nameInput.getText().toString();
		if(TextUtils.isEmpty(nickname)) {
			ToastHelper.showResStringLong(R.string.news_source_comment);
			return;
		}

		// Sex and avatar URL are copied from the stored loginInfo, so the request changes only the
		// nickname.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("lt", AccountManager.getInstance(currentActivity).getLoginTokenIfOnline());
		paramsMap.put("sex", String.valueOf(loginInfo.getSex()));
		paramsMap.put("figureurl", loginInfo.getFigureurl());
		paramsMap.put("nickname", nickname);
		paramsMap.put("usertype", String.valueOf(1));

		HttpRequest.postEncrypted(UrlConstants.updateBaseInfoUrl, paramsMap, new HttpCallback() {
			@Override
			public void onSuccess(String result) {
				// An empty response is ignored and the screen stays open.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("code");
					// The code is compared as the string "0"; a missing code gives an empty string
					// and goes to the error branch.
					if ("0".equals(status)) {
						loginInfo.setNickname(nickname);
						AccountManager accountManager = AccountManager.getInstance(currentActivity);
						AccountInfo accountInfo = accountManager.getAccountInfo();
						// Replaces entry 1 in the account map. Type 15 is the value
						// PersonalCenterActivity.update reacts to by re-reading the nickname.
						accountInfo.getAccountMap().put(1, loginInfo);
						ActionParam actionParam = new ActionParam();
						actionParam.setType(15);
						accountManager.saveAccount(accountInfo, actionParam);
						ToastHelper.showStringLong(currentActivity.getString(R.string.modify_nickname));
						// Hides the keyboard before finish so it does not stay up over the
						// previous screen.
						if (ScreenUtils.isKeyboardShown(ModifyNickNameActivity.this)) {
							ScreenUtils.hideKeyboard(ModifyNickNameActivity.this);
						}
						finish();
					} else {
						ToastHelper.showStringLong(jsonObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Network failures give no message, and the screen stays open with the edited text.
			@Override
			public void onFailure(String err) {

			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickname);

		initViews();
		// loadNickname runs before bindListeners, so setting the original text does not trigger
		// the watcher and originalNickname is already set when the watcher reads it.
		loadNickname();
		bindListeners();
	}

	@Override
	public void onClick(View view) {
		TrackMethodHook.onClick(view);
		if (!ClickUtils.canClick()) {
			return;
		}
		int id = view.getId();
		switch (id) {
			case R.id.iv_clear:
				// Clearing the input runs the watcher, which switches the save button to the
				// changed colour.
				nameInput.setText("");
				break;
		}
	}
}
