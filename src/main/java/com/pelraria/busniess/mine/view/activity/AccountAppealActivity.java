/*
 * Screen where a signed-in user types an account appeal of up to 250 characters and sends it.
 * Tapping the button runs a length check, then a status request, then a captcha dialog. Only after
 * the captcha passes does it post the trimmed text with the user token. Both requests share one
 * lazily created loading dialog, which each callback hides before it handles the reply. A text
 * watcher keeps the counter and the button's enabled look in step with the trimmed input length.
 */
package com.pelraria.busniess.mine.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.KeyboardUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountAppealActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private TextView appealButton;
    private EditText appealInput;
    private TextView maxNumText;
    private TextView numberText;
    private LoadingDialog loadingDialog;
    private ScrollView scrollRoot;
    private TitleBar titleBar;
    private final int maxLength = 250;

    /**
     * Must run after setContentView, since every view is looked up in the inflated layout; the
     * button starts disabled until the watcher sees non-blank text.
     */
    private void initViews() {
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        this.scrollRoot = (ScrollView) findViewById(R.id.sv_root);
        this.titleBar = (TitleBar) findViewById(R.id.titleBar);
        this.titleBar.setTitelText(getString(R.string.account_appeal));
        this.titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                AccountAppealActivity.this.finish();
            }
        });
        this.numberText = (TextView) findViewById(R.id.tv_number);
        this.maxNumText = (TextView) findViewById(R.id.tv_max_num);
        this.appealButton = (TextView) findViewById(R.id.tv_appeal);
        this.appealInput = (EditText) findViewById(R.id.et_appeal);
        this.numberText.setText("0");
        // The counter suffix is fixed at 250, the same upper bound that submit enforces.
        this.maxNumText.setText("/250");
        this.appealButton.setEnabled(false);
        this.appealButton.setOnClickListener(this);
        bindTextWatcher();
    }

    private void bindTextWatcher() {
        this.appealInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Counts the trimmed text, so input of only spaces gives 0 and keeps the button
                // disabled; for example "  ab " gives 2.
                int length = AccountAppealActivity.this.appealInput.getText().toString().trim().length();
                if (length > 0) {
                    AccountAppealActivity.this.appealButton.setBackgroundResource(R.drawable.bg_appeal_btn);
                    AccountAppealActivity.this.appealButton.setTextColor(ResourceUtils.getColor(com.pelraria.business.R.color.white));
                    AccountAppealActivity.this.numberText.setText(length + "");
                    AccountAppealActivity.this.appealButton.setEnabled(true);
                    return;
                }
                // Blank input: grey style, counter reset to 0 and button disabled, so submit
                // cannot be reached by tapping.
                AccountAppealActivity.this.appealButton.setBackgroundResource(R.drawable.bg_no_appeal_btn);
                AccountAppealActivity.this.appealButton.setTextColor(ResourceUtils.getColor(R.color.account_appeal_color4));
                AccountAppealActivity.this.numberText.setText("0");
                AccountAppealActivity.this.appealButton.setEnabled(false);
            }
        });
        this.appealInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the field can scroll its own text, it stops the parent ScrollView from
                // taking the gesture; on ACTION_UP (action 1), or when the field cannot scroll,
                // interception goes back to the parent.
                if (AccountAppealActivity.this.appealInput.canScrollVertically(1) || AccountAppealActivity.this.appealInput.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() != 1) {
                        return false;
                    }
                }
                view.getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and focus.
                return false;
            }
        });
    }

    private void submit() {
        int i;
        // Trimmed length decides the path: 0 shows text3, 1 to 250 starts the status request, and
        // above 250 (for example 251) shows text4.
        int length = this.appealInput.getText().toString().trim().length();
        if (length <= 0) {
            i = R.string.account_appeal_text3;
        } else if (length <= 250) {
            requestAppeal();
            return;
        } else {
            i = R.string.account_appeal_text4;
        }
        ToastHelper.showResStringLong(i);
    }

    /**
     * First network step: asks the server whether this account may appeal, sending only the user
     * token under "lt".
     */
    private void requestAppeal() {
        showLoading();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lt", CommonParams.getUserToken());
        HttpRequest.postEncrypted(UrlConstants.userStatusUrl, hashMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AccountAppealActivity.this.hideLoading();
                String message = null;
                boolean success = false;
                boolean canAppeal = false;
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String optString = jSONObject.optString("code");
                    message = jSONObject.optString("message");
                    // Code "0" means the call succeeded, and state 1 inside data means an appeal
                    // is allowed. If data is absent, optJSONObject gives null and the exception is
                    // caught, so success stays false while message has already been read.
                    if ("0".equals(optString)) {
                        if (1 == jSONObject.optJSONObject("data").optInt("state")) {
                            canAppeal = true;
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outcome: allowed gives -1, a marker meaning open the captcha dialog; success
                // with another state gives the no-need-to-appeal text; failure with a server
                // message shows that message as is; bad JSON or a blank message gives the generic
                // network-error toast.
                int i = com.pelraria.business.R.string.net_exception_please_try_again;
                if (success) {
                    i = canAppeal ? -1 : R.string.account_safe_no_neet_appeal;
                } else if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showStringLong(message);
                    return;
                }
                if (i == -1) {
                    AccountAppealActivity.this.showConfirmDialog();
                } else {
                    ToastHelper.showResStringLong(i);
                }
            }

            @Override
            public void onFailure(String response) {
                AccountAppealActivity.this.hideLoading();
                ToastHelper.showResStringLong(com.pelraria.business.R.string.net_exception_please_try_again);
            }
        });
    }

    /**
     * Captcha gate; only onSuccess goes on. It shows loading first because submitAppeal does not
     * show it itself, while its callbacks do hide it. Dismissing leaves the screen as it was.
     */
    private void showConfirmDialog() {
        DialogUtils.showCaptchaDialog(this, new DialogUtils.CaptchaListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onSuccess() {
                AccountAppealActivity.this.showLoading();
                AccountAppealActivity.this.submitAppeal();
            }
        }).show();
    }

    private void submitAppeal() {
        // Reads the input again at send time, so the text in the field after the captcha is what
        // gets posted.
        String trim = this.appealInput.getText().toString().trim();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("lt", CommonParams.getUserToken());
        hashMap.put("appeal_info", trim);
        HttpRequest.postEncrypted(UrlConstants.accountAppealUrl, hashMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AccountAppealActivity.this.hideLoading();
                String message = null;
                boolean success = false;
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String optString = jSONObject.optString("code");
                    message = jSONObject.optString("message");
                    // Only code "0" counts as success; a JSON parse error leaves message null and
                    // falls through to the generic toast.
                    if ("0".equals(optString)) {
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (success) {
                    // Success shows a one-button dialog whose listeners do nothing, so the
                    // activity stays open afterwards.
                    DialogUtils.showOneButton(AccountAppealActivity.this, new DialogUtils.DismissListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
                } else if (!TextUtils.isEmpty(message)) {
                    ToastHelper.showStringLong(message);
                } else {
                    ToastHelper.showResStringLong(com.pelraria.business.R.string.net_exception_please_try_again);
                }
            }

            @Override
            public void onFailure(String response) {
                AccountAppealActivity.this.hideLoading();
                ToastHelper.showResStringLong(com.pelraria.business.R.string.net_exception_please_try_again);
            }
        });
    }

    /**
     * Creates the dialog on first use and reuses the same instance for later requests.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = ToastDialogFactory.createDialog(this.currentActivity);
        }
        this.loadingDialog.show();
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it before any request or
     * twice in a row does nothing.
     */
    private void hideLoading() {
        LoadingDialog loadingDialog2 = this.loadingDialog;
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // The tracker sees every click, before the ClickUtils check.
        TrackMethodHook.onClick(view);
        // Only the appeal button is handled, and only when ClickUtils.canClick() passes.
        if (ClickUtils.canClick() && view.getId() == R.id.tv_appeal) {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_account_appeal);
        initViews();
        KeyboardUtils.setSoftInputAdjust(this, false);
    }
}
