/*
 * Builds a centred, full-width update dialog with a close icon and an OK button, and routes both
 * taps to an UpdateCallback. createDialog inflates the layout, looks up the views and creates the
 * dialog. setVersion and setDescription only take effect after that call, because the views are
 * null before it. The callback can be set before or after createDialog, since the click listener
 * reads the field at tap time.
 */
package com.pelraria.business.update.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.update.callback.UpdateCallback;

//安装更新对话框
public class InstallUpdateDialog extends TrackedDialog {

    public InstallUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class InstallDialogBuilder {
        private Context context;
        private ImageView closeButton;
        private TextView contentView;
        private Button okButton;
        private View dialogView;
        private UpdateCallback callback;
        private TextView versionView;  //版本名称
        InstallUpdateDialog dialog;

        public InstallDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Close calls onCancel and OK calls onConfirm, then the dialog is dismissed. With no
         * callback set, or for any other view, the method returns before dismiss, so the dialog
         * stays open.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (view.getId() == R.id.im_close_comment) {
                    if (callback == null) return;
                    callback.onCancel();
                } else if (view.getId() == R.id.btn_ok) {
                    if (callback == null) return;
                    callback.onConfirm();
                } else {
                    return;
                }
                dialog.dismiss();
            }
        };

        public InstallUpdateDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_install_update_version, null);
            closeButton = dialogView.findViewById(R.id.im_close_comment);
            contentView = dialogView.findViewById(R.id.tv_update_context);
            okButton = dialogView.findViewById(R.id.btn_ok);
            versionView = dialogView.findViewById(R.id.tv_version);
            closeButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new InstallUpdateDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            // Height wraps the content while width fills the screen; the CENTER gravity above
            // places it in the middle vertically.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            // Tapping outside dismisses the dialog without reaching the callback, because that
            // path goes through neither button.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        public void setCallback(UpdateCallback callback) {
            this.callback = callback;
        }

        /**
         * An empty or null name leaves the view as it was. Otherwise the text gets a v prefix, so
         * 1.4 becomes v1.4.
         */
        public void setVersion(String versionName) {
            if (versionView != null && (!TextUtils.isEmpty(versionName))) {
                versionView.setText("v" + versionName);
            }
        }

        public void setDescription(String description) {
            if (contentView != null && (!TextUtils.isEmpty(description))) {
                contentView.setText(description);
            }
        }
    }

}
