/*
 * Builds a bottom-anchored optional update dialog that shows app name, version, size and
 * description, with cancel and OK buttons. createDialog inflates the layout, fills the app name
 * from resources and creates the dialog; the three setters only write once it has run. On OK,
 * Huawei devices first try to open the Huawei app market on this package. Only if that cannot be
 * opened does the UpdateCallback confirm path run.
 */
package com.pelraria.business.update.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.update.callback.UpdateCallback;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.SystemUtils;

//不强制更新对话框
public class NotEnforcementUpdateDialog extends TrackedDialog {

    public NotEnforcementUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class NotEnforcementDialogBuilder {
        private Context context;
        private TextView cancelButton;
        private TextView okButton;
        private TextView appNameView;
        private TextView appVersionView;
        private TextView appSizeView;
        private TextView appDescView;
        private View dialogView;
        private UpdateCallback callback;
        NotEnforcementUpdateDialog dialog;

        public NotEnforcementDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Cancel dismisses and calls onCancel only when a callback is set. Without a callback,
         * neither button closes the dialog.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (view.getId() == R.id.tv_cancel) {
                    if (callback != null) {
                        dialog.dismiss();
                        callback.onCancel();
                    }
                } else if (view.getId() == R.id.tv_ok) {
                    if (SystemUtils.isHuawei()) {
                        boolean result = tryOpenHuaweiMarket(context);
                        // When the market opened, the dialog is dismissed only if a callback is
                        // set, and onConfirm is not called, so the callback's confirm path is
                        // skipped.
                        if (result) {
                            if (callback != null) {
                                dialog.dismiss();
                            }
                            return;
                        }
                    }
                    // Reached on non-Huawei devices, or when the market could not be opened.
                    if (callback != null) {
                        dialog.dismiss();
                        callback.onConfirm();
                    }
                }
            }
        };

        /**
         * 尝试打开华为应用商店
         * @param context
         * @return true表示成功打开了华为应用商店,false表示没有打开
         */
        private boolean tryOpenHuaweiMarket(Context context){
            // Builds a market details link for this app's own package and pins it to the market's
            // package with setPackage, so only that store can handle it.
            try{
                final String HUAWEI_MARKET_SCHEME = "market://details?id=";
                final String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";
                Uri uri = Uri.parse(HUAWEI_MARKET_SCHEME + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(HUAWEI_MARKET_PACKAGE);

                // The intent is started only when isIntentAvailable reports true, with the toast
                // shown first. Otherwise, or if anything throws, false is returned and the caller
                // falls back to onConfirm.
                if(SystemUtils.isIntentAvailable(context, intent)){
                    //打开了
                    ToastHelper.showStringLong(context.getString(R.string.open_huawei_market));
                    context.startActivity(intent);
                    return true;
                }
            }catch(Exception e){
                return false;
            }
            return false;
        }

        public NotEnforcementUpdateDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_not_enforcement_update_version, null);
            appNameView = dialogView.findViewById(R.id.tv_app_name_value);
            appVersionView = dialogView.findViewById(R.id.tv_app_version_value);
            appSizeView = dialogView.findViewById(R.id.tv_app_size_value);
            appDescView = dialogView.findViewById(R.id.tv_app_des_value);
            cancelButton = dialogView.findViewById(R.id.tv_cancel);
            okButton = dialogView.findViewById(R.id.tv_ok);
            cancelButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
            dialog = new NotEnforcementUpdateDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is the screen width minus dpToPx(30). For example, a width of 1080 at density
            // 3 gives 1080 - 90 = 990.
            lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(30); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.AnimBottom); //动画
            // Tapping outside dismisses the dialog without calling either callback method.
            dialog.setCanceledOnTouchOutside(true);
            // The name comes from app resources, so the builder has no setter for it.
            appNameView.setText(context.getString(R.string.app_name));
            return dialog;
        }

        public void setCallback(UpdateCallback callback) {
            this.callback = callback;
        }

        /**
         * Unlike the other dialogs, the version is shown without a v prefix. Empty or null input
         * keeps the layout's text.
         */
        public void setAppVersion(String versionName) {
            if (appVersionView != null && (!TextUtils.isEmpty(versionName))) {
                appVersionView.setText(versionName);
            }
        }

        public void setAppSize(String appSize) {
            if (appSizeView != null && (!TextUtils.isEmpty(appSize))) {
                appSizeView.setText(appSize);
            }
        }

        public void setAppDescription(String description) {
            if (appDescView != null && (!TextUtils.isEmpty(description))) {
                appDescView.setText(description);
            }
        }
    }

}
