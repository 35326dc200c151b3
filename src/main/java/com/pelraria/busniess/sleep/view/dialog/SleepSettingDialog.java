package com.pelraria.busniess.sleep.view.dialog;

import android.app.Activity;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.walk.view.PickScrollerDialog;
import com.pelraria.lib.common.utils.NumberUtils;

/**
 * 睡眠定时设置：分钟选择器（PickScrollerDialog 的时间间隔类型，5–120 分钟），
 * 打开时选中当前的默认定时（default_cut_down_time，未设置时 30）。
 */
public class SleepSettingDialog extends PickScrollerDialog {

    /** PickScrollerDialog's time-interval wheel: 5 to 120 minutes. */
    private static final int TYPE_MINUTES = 2;

    public SleepSettingDialog(Activity activity) {
        super(activity);
        setDialogTitle("定时关闭（分钟）");
    }

    public void setOnTimeSelectListener(final OnTimeSelectListener listener) {
        setListener(new OnPickListener() {
            @Override
            public void onPicked(int type, String value) {
                int min = NumberUtils.parseInt(value, 0);
                if (listener != null && min > 0) {
                    listener.onTimeSelected(min);
                }
            }
        });
    }

    @Override
    public void show() {
        setPickerValue(TYPE_MINUTES, String.valueOf(SpUtils.getInt2("default_cut_down_time", 30)));
        super.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int min);
    }
}
