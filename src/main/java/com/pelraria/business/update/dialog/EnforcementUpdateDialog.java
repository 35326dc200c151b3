/*
 * Builds a full-screen update dialog whose code wires a single update button. createDialog
 * inflates the layout, finds the views, attaches the click listener and creates the dialog.
 * setVersion and setDescription write into views found there, so they do nothing if called before
 * createDialog. Tapping the button only forwards to the listener and leaves the dialog open.
 */
package com.pelraria.business.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.tellelix.TrackedDialog;

//强制更新对话框
public class EnforcementUpdateDialog extends TrackedDialog {
    /**
     * Kept only when the context is an Activity, and null otherwise.
     */
    private Activity activity;

    public EnforcementUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public static class EnforcementDialogBuilder {
        private Context context;
        private TextView updateButton;
        private View dialogView;
        private TextView descriptionView;
        private EnforcementUpdateDialog dialog;
        private TextView versionView;  //版本名称

        public EnforcementDialogBuilder(Context context) {
            this.context = context;
        }

        public void setListener(OnUpdateClickListener listener) {
            this.listener = listener;
        }

        private OnUpdateClickListener listener;

        /**
         * The tap is reported to the tracker first. A null listener makes the tap a no-op, and
         * this listener never dismisses the dialog.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                if (view.getId() == R.id.tv_update_button) {
                    if (listener != null) {
                        listener.onUpdateClick();
                    }
                }

            }
        };

        public EnforcementUpdateDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialogView = inflater.inflate(R.layout.dialog_enforcement_update_version, null);
            updateButton = dialogView.findViewById(R.id.tv_update_button);
            descriptionView = dialogView.findViewById(R.id.tv_update_dsc);
            versionView = dialogView.findViewById(R.id.tv_version);
            updateButton.setOnClickListener(clickListener);
            descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new EnforcementUpdateDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(dialogView);
            // Both sizes are set to MATCH_PARENT after setContentView, so the dialog window fills
            // the screen.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        public interface OnUpdateClickListener {
            void onUpdateClick();
        }

        /**
         * Prefixes the name with v, so 2.3.1 shows as v2.3.1. An empty or null name keeps the text
         * already in the layout.
         */
        public void setVersion(String versionName) {
            if (versionView != null && (!TextUtils.isEmpty(versionName))) {
                versionView.setText("v" + versionName);
            }
        }

        /**
         * Empty or null text leaves the view unchanged. Long text scrolls because createDialog
         * gave the view a scrolling movement method.
         */
        public void setDescription(String description) {
            if (descriptionView != null && (!TextUtils.isEmpty(description))) {
                descriptionView.setText(description);
            }
        }

    }

}
