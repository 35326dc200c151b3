/*
 * Two-button dialog with a title, used by DialogUtils for its confirm prompts. build inflates the
 * layout and creates the dialog, and must precede every setter, since they write into those
 * objects. setListener attaches one shared handler to both buttons, and the handler reports left
 * or right by view id.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class TwoButtonDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView titleView;
    private TextView leftView;
    private TextView rightView;
    private OnButtonClickListener listener;

    public TwoButtonDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public TwoButtonDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        titleView = view.findViewById(R.id.text_title);
        leftView = view.findViewById(R.id.text_left);
        rightView = view.findViewById(R.id.text_right);

        // Minimum width is the full display width; the 48 dp decor padding keeps the dialog clear
        // of the side edges.
        view.setMinimumWidth(display.getWidth());

        dialog = new TrackedDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(DensityUtils.dpToPx(48), 0, DensityUtils.dpToPx(48), 0);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Buttons get their click handler only here; before that, a tap does nothing.
     */
    public TwoButtonDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        leftView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
        return this;
    }

    public TwoButtonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * false also stops outside taps from closing the dialog.
     */
    public TwoButtonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public TwoButtonDialog setLeftText(String text) {
        leftView.setText(text);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public TwoButtonDialog setRightText(String text) {
        rightView.setText(text);
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The buttons do not dismiss the dialog themselves; the listener decides, and a null listener
     * leaves the dialog open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            int id = v.getId();
            if (id == R.id.text_left) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            } else if (id == R.id.text_right) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        }
    };

    public interface OnButtonClickListener {

        void onLeftClick();

        void onRightClick();
    }
}
