/*
 * Single-button dialog built from its own layout and shown centered with 48 dp side padding. build
 * must run before the other methods, which use the dialog and views it creates. setListener
 * installs the button's click handler, which forwards to the ConfirmListener without closing the
 * dialog itself.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;

public class OneButtonDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView content2View;
    private TextView confirmView;
    private ConfirmListener listener;

    public OneButtonDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public OneButtonDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_one_btn_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        content2View = view.findViewById(R.id.tv_content2);
        confirmView = view.findViewById(R.id.tv_determine);

        // Full display width as the minimum; the decor padding below trims it back from the edges.
        view.setMinimumWidth(display.getWidth());

        dialog = new TrackedDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(DensityUtils.dpToPx(48), 0, DensityUtils.dpToPx(48), 0);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public OneButtonDialog setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        dialog.setOnDismissListener(dismissListener);
        return this;
    }

    public OneButtonDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        // The confirm button has no click handler until this runs.
        confirmView.setOnClickListener(clickListener);
        return this;
    }

    /**
     * show and dismiss are no-ops before build.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The handler does not dismiss the dialog; closing is left to the listener, as
     * DialogUtils.showOneButton does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };

    public interface ConfirmListener {
        void onConfirm();
    }
}
