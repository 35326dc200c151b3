/*
 * Second-chance dialog shown after the privacy policy is refused. It inflates its layout and sets
 * itself up as a 300 dp centered window that back presses and outside taps cannot close. It
 * forwards the agree and disagree taps to the callback set by the caller. It does not dismiss
 * itself; the callback decides what happens next.
 */
package com.pelraria.busniess.main.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

/**
 * 当用户拒绝隐私政策协议时，弹出的弹窗
 */
public class PrivacyAgainDialog extends TrackedDialog implements View.OnClickListener {
    
    private Context context;
    private TextView policyContentView;
    private TextView disagreeButton;
    private TextView agreeButton;
    
    private AgreementDialogCallback callback;
    
    /**
     * Views are built in the constructor, so setCallback only has to be called before the user
     * taps.
     */
    public PrivacyAgainDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }
    
    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // 300 dp is converted to pixels for the screen density; the height keeps the window's
        // existing value.
        wmlp.width = DensityUtils.dpToPx(300);
        window.setAttributes(wmlp);
    }
    
    private void initViews(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement_again, null));
        policyContentView = findViewById(R.id.tv_policy_content);
        disagreeButton = findViewById(R.id.tv_disagree);
        agreeButton = findViewById(R.id.tv_agree);
        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        adjustWindow();
        // Neither back press nor an outside tap closes it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    public void setCallback(AgreementDialogCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v) {
        // Every click goes to TrackMethodHook first, including clicks then dropped because
        // ClickUtils.canClick() is false.
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_agree:
                // With no callback set, taps do nothing and the dialog stays open.
                if (callback != null) {
                    callback.onAgree();
                }
                break;
            
            case R.id.tv_disagree:
                if (callback != null) {
                    callback.onDisagree();
                }
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
    }
    
    public interface AgreementDialogCallback {
        
        void onAgree();
        
        void onDisagree();
    }
}
