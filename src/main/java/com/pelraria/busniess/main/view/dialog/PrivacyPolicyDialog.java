/*
 * Privacy-policy dialog. It shows the agreement text with the app name filled in, two links that
 * open in-app web pages, a disagree button and an agree area. Disagree goes straight to the
 * listener. Agree first loads a check-box image and then, 500 ms after the load succeeds or fails,
 * calls the listener's onAgree, leaving dismissal to the listener. Shows and taps are reported
 * through EventReporter and TaskReporter.
 */
package com.pelraria.busniess.main.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.analytics.report.EventReporter;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.walkmonkey.R;

/**
 * 隐私协议弹框
 */
public class PrivacyPolicyDialog extends TrackedDialog implements View.OnClickListener {
    
    private Context context;
    private TextView policyContentView;
    private TextView serviceAgreementView;
    private TextView privacyPolicyView;
    private TextView disagreeView;
    private RelativeLayout agreeLayout;
    private SimpleDraweeView checkBoxView;
    
    /**
     * Receives agree and disagree; without it, disagree only reports and agree only reports and
     * loads the image.
     */
    private PolicyDialogListener listener;
    
    public PrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }
    
    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Fixed 300 dp width converted to pixels and centered; the height stays as the window
        // already has it.
        wmlp.width = DensityUtils.dpToPx(300);
        window.setAttributes(wmlp);
    }
    
    private void initViews(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement, null));
        policyContentView = findViewById(R.id.tv_policy_content);
        serviceAgreementView = findViewById(R.id.tv_service_agreement);
        privacyPolicyView = findViewById(R.id.tv_privacy_policy);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeLayout = findViewById(R.id.rl_agree);
        checkBoxView = findViewById(R.id.sdv_check_box);
        
        // agreement_content is used as a format string whose only argument is the app name, so its
        // placeholders may refer only to that one argument.
        String content = String.format(this.context.getString(R.string.agreement_content),
                this.context.getString(R.string.app_name));
        policyContentView.setText(content);
        serviceAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        adjustWindow();
        // Back presses and outside taps are ignored, so the dialog closes only through the
        // listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    private void loadCheckBoxImage() {
        try {
            // The image load only delays the agree callback: success, failure and a thrown
            // exception all lead to notifyListenerDelayed, so agreement goes through even if the
            // drawable cannot be shown.
            ImageLoader.loadImage(checkBoxView, R.drawable.privacy_policy_check_box, 0, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadSuccess() {
                    notifyListenerDelayed();
                }
                
                @Override
                public void onLoadFailed() {
                    notifyListenerDelayed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyListenerDelayed();
        }
    }
    
    private void notifyListenerDelayed() {
        if (listener != null) {
            // new Handler() binds to the calling thread's Looper; the 500 ms delay leaves the
            // loaded check box on screen briefly before onAgree runs and dismisses the dialog.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAgree();
                }
            }, 500);
        }
    }
    
    public void setListener(PolicyDialogListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_service_agreement:
                // Both links open in-app web pages through PageNavigator and leave the dialog
                // open.
                PageNavigator.startH5ActivityWithUrl(context, UrlConstants.taskUrl);
                break;
            
            case R.id.tv_privacy_policy:
                PageNavigator.startH5ActivityWithUrl(context, UrlConstants.rankUrl);
                break;
            
            case R.id.tv_disagree:
                if (listener != null) {
                    listener.onDisagree();
                }
                // The listener runs before these reports, so they fire after this dialog has been
                // dismissed and the second dialog shown.
                EventReporter.reportEvent("1002", "entry", "", "", "", "click");
                TaskReporter.reportClickWithFlag("隐私协议拒绝-主动", "2f6a74b98e322ac5", "", null, false);
                break;
            
            case R.id.rl_agree:
                EventReporter.reportEvent("1001", "entry", "", "", "", "click");
                TaskReporter.reportClickWithFlag("隐私协议同意-主动", "3c3da778ff520a64", "", null, false);
                // Agree reports first, then starts the image load that eventually calls onAgree.
                loadCheckBoxImage();
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        // Show events are reported after super.show(); the last TaskReporter argument is true
        // here, while the click reports pass false.
        EventReporter.reportEvent("1001", "entry", "", "", "", "show");
        TaskReporter.reportClickWithFlag("隐私协议同意-主动", "3c3da778ff520a64", "", null, true);
    }
    
    public interface PolicyDialogListener {
        
        void onAgree();
        
        void onDisagree();
    }
}
