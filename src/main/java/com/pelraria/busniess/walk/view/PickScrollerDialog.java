/*
 * Shows a full-width dialog at the bottom of the screen with one scroll wheel of string options,
 * whose list depends on an int type. The caller sets the type and current value with
 * setPickerValue and then calls show. The first show runs onCreate to find the views, and only
 * then is the wheel filled from a per-dialog cache of option lists. Confirm hands the type and the
 * selected string to the OnPickListener before dismissing; cancel only dismisses.
 */
package com.pelraria.busniess.walk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.busniess.sleep.view.loopview.LoopView;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 滚动选择器类 分组设置 步数设置 时间间隔设置
 */
public class PickScrollerDialog extends Dialog {

    private LoopView loopView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private String defaultText;
    private OnPickListener listener;
    private int type;
    private OptionCache options;
    private String title;

    public PickScrollerDialog(Context context) {
        super(context, R.style.WeslyDialog);
        options = new OptionCache();
        applyWindowStyle();
    }

    private void applyWindowStyle() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    private void bindClicks() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // The listener fires only if one is set and the wheel reports a selection index of
                // 0 or above; the dialog closes in every case.
                if (listener != null && loopView.getSelectedItem() >= 0) {
                    listener.onPicked(type, loopView.getSelectItemObj().getValue());
                }
                dismiss();
            }
        });
    }

    /**
     * Keys each built list by type in a SparseArray, so later shows of the same dialog reuse the
     * list instead of rebuilding it.
     */
    private class OptionCache {
        private SparseArray<List<String>> mCacheOtions = new SparseArray<>();

        private List<String> buildOptions(int type) {
            List<String> result = mCacheOtions.get(type);
            if (result == null) {
                result = new ArrayList<>();
                // Type 1 gives two text options, type 2 gives "5" to "120" (116 entries), and type
                // 16 gives "2000" to "30000" in steps of 1000 (29 entries); any other type yields
                // an empty list, which is cached too.
                switch (type) {
                    case 1:
                        result.add(getContext().getString(R.string.without_group));
                        result.add(getContext().getString(R.string.make_every_step_count));
                        break;
                    case 2:
                        for (int i = 5; i <= 120; i++) {
                            result.add(String.valueOf(i));
                        }
                        break;
                    case 16:
                        for (int i = 2000; i <= 30000; i += 1000) {
                            result.add(String.valueOf(i));
                        }
                        break;
                }
                mCacheOtions.put(type, result);
            }
            return result;
        }
    }

    private void populateWheel(String value) {
        // loopView stays null until onCreate runs on the first show, and show calls this only
        // after super.show for that reason.
        if (loopView != null) {
            List<String> options = this.options.buildOptions(type);
            loopView.setItems(options);
            // An empty value centres the wheel, for example at index 58 ("63") of the 116 entries
            // for type 2; this happens when setPickerValue was never called and defaultText is
            // still null.
            loopView.setCurrentPosition(TextUtils.isEmpty(value) ? options.size() / 2 : options.indexOf(value));
        }
    }

    public PickScrollerDialog setPickerValue(int type, String value) {
        this.type = type;
        String defaultValue = "";
        switch (type) {
            case 1:
                defaultValue = getContext().getString(R.string.make_every_step_count);
                break;
            case 2:
                defaultValue = "20";
                break;
            case 16:
                defaultValue = "10000";
                break;
        }
        // Each known type falls back to a value inside its own list, such as "20" for type 2 and
        // "10000" for type 16, so a missing value still lands on a real entry.
        defaultText = NumberUtils.isEmpty(value) ? defaultValue : value;
        return this;
    }

    public void setWindowAnimation(int res) {
        getWindow().setWindowAnimations(res);
    }

    public void setListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scroller);
        loopView = findViewById(R.id.loopView_pick_scroller);
        cancelView = findViewById(R.id.tv_cancel_pick_scroller);
        confirmView = findViewById(R.id.tv_confirm_pick_scroller);
        titleView = findViewById(R.id.tv_title);
        bindClicks();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        // The wheel is refilled on every show, so a new setPickerValue call between shows takes
        // effect.
        populateWheel(defaultText);
        // Without a title, the title text from the layout stays.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    public interface OnPickListener {
        void onPicked(int type, String value);
    }
}
