/*
 * Shows a centered prompt that invites the user to add the home-screen widget, and keeps per-user
 * counters in SpUtils preferences. The static helpers track first launch and a daily day counter.
 * incrementDailyShowCount relies on isDateChanged, which both compares and overwrites the stored
 * yyMMdd date, so only the first check on a new day sees true. The Builder inflates the layout,
 * handles the close and open buttons itself, and clears UpdateStatus.blocked whenever the dialog
 * goes away.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.business.utils.UpdateStatus;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.walkmonkey.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenWidgetDialog extends TrackedDialog  {
    /**
     * Holds the result of the latest consumeFirstOpen call and stays false until that method has
     * run.
     */
    private static boolean firstOpen = false;//判断是否是第一次打开app
    public static boolean widgetShown  = false;

    public OpenWidgetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static boolean isFirstOpen() {
        return firstOpen;
    }

    /**
     * 判断是否是第一次安装app
     */
    public static void consumeFirstOpen() {
        // The preference defaults to true, so only the first call after a fresh install reads
        // true, and that call writes false at once; a second call in the same process sets
        // firstOpen back to false.
        boolean hasFirstOpen = SpUtils.getBoolean2("has_widget_first_open", true);
        if (hasFirstOpen) {
            SpUtils.putBooleanSync("has_widget_first_open", false);
        }
        firstOpen = hasFirstOpen;
    }

    /**
     * Each key ends with the nickname from CommonParams, so every account keeps its own value; the
     * two keys below follow the same rule.
     */
    public static String getShowCountKey() {
        return "show_dialog_count" + CommonParams.getNickname();
    }

    public static String getShowDayNumKey() {
        return "show_dialog_day_num" + CommonParams.getNickname();
    }

    public static String getShowTimeKey() {
        return "show_dialog_time" + CommonParams.getNickname();
    }

    /**
     * 每天首次调用时弹窗天数加一
     */
    public static void incrementDailyShowCount() {
        // Returns before isDateChanged when the widget is already added or the user is not VIP, so
        // the stored date is left unchanged in that case.
        if (AppWidgetHelper.isAddWidget() || !CommonParams.isVip()) {
            return;
        }
        // isDateChanged records today's date while it checks, so the counter rises at most once
        // per day. For example, stored "240305" and today "240306" adds one, and a second call
        // that day adds nothing.
        if (isDateChanged()) {
            //弹窗天数次数累加
            SpUtils.putInt2(getShowDayNumKey(), SpUtils.getInt2(getShowDayNumKey(), 0) + 1);
        }
    }

    //判断日期是否变更
    public static boolean isDateChanged() {
        //判断日期是否改变
        String key = "today_date" + CommonParams.getNickname();
        // With no stored value, the fallback string is compared instead, so the first call returns
        // true unless today happens to format to that same value.
        String oldDate = SpUtils.getString3(key, "200801");
        long timeCurrent = System.currentTimeMillis();
        // Formats with the device's default time zone as two-digit year, month and day, so the day
        // boundary follows local midnight.
        String newDate = new SimpleDateFormat("yyMMdd").format(new Date(timeCurrent));

        // The new date is written back before returning true, so every caller that shares this key
        // sees true only once per day in total, not once each.
        if (!newDate.equals(oldDate)) {
            SpUtils.putString3(key, newDate);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each build() creates a fresh dialog and overwrites the dialog field, so dismissDialog and
     * the click handlers act only on the most recently built one.
     */
    public static class Builder implements View.OnClickListener {
        private Context context;

        private OpenWidgetDialog dialog;

        private ImageView closeView;
        private TextView openButton;
        private TextView countView;
        private SimpleDraweeView outImage;
        private SimpleDraweeView clickImage;

        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Does nothing if build() was never called or the dialog is already hidden; it clears
         * UpdateStatus.blocked, which the dismiss listener also does.
         */
        private void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                UpdateStatus.blocked = false;
            }
        }

        public OpenWidgetDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new OpenWidgetDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.dialog_open_widget, null);
            dialog.setContentView(layout);

            closeView = layout.findViewById(R.id.iv_close_dialog);
            openButton = layout.findViewById(R.id.tv_open_widget);
            countView = layout.findViewById(R.id.tv_open_count);
            outImage = layout.findViewById(R.id.img_show_out);
            clickImage = layout.findViewById(R.id.img_show_click);

            ImageLoader.loadImage(context, outImage, R.drawable.out);
            ImageLoader.loadImage(context, clickImage, R.drawable.bubble_reward_hand);

            // The cast applies to the sum, so the random part is an int from 1000 to 9999.
            // Multiplied by 50 and added to 1,000,000, it gives a value from 1,050,000 to
            // 1,499,950; for example, 0.5 gives 5500, then 275,000, then 1,275,000.
            int hasOpenCount = (int) (Math.random() * 9000 + 1000) * 50 + 1000000;
            countView.setText(String.format(ResourceUtils.getString(R.string.has_open_count), TimeUtils.formatCount(hasOpenCount)));

            Window window = dialog.getWindow();
            // 16dp of horizontal padding on the decor view keeps the content away from the screen
            // edges.
            window.getDecorView().setPadding(DensityUtils.dpToPx(16), 0, DensityUtils.dpToPx(16), 0);
            window.setGravity(Gravity.CENTER);

            closeView.setOnClickListener(this);
            openButton.setOnClickListener(this);

            // Reports the open button with the integer code 3 when the dialog is built; the click
            // path sends the same arguments with 1.
            ViewReporter.reportView("添加入口", "c5874c5963e7cf29", "0", "", 3, openButton);

            // Forwards to dismissListener when one is set, then clears UpdateStatus.blocked, so
            // the flag is reset however the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    UpdateStatus.blocked = false;
                }
            });
            // With both options off, back presses and outside taps are ignored, and only the two
            // buttons close the dialog.
            dialog.setCancelable(false);//设置不可取消
            dialog.setCanceledOnTouchOutside(false);//外部点击不取消

            return dialog;
        }

        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            switch (v.getId()) {
                case R.id.iv_close_dialog:
                    dismissDialog();
                    break;
                // Dismisses first, then asks AppWidgetHelper for a delayed widget refresh and
                // reports the click; control then runs into default, which only breaks.
                case R.id.tv_open_widget: {
                    dismissDialog();
                    AppWidgetHelper.refreshWidgetDelayed(context,"0");
                    ViewReporter.reportView("添加入口", "c5874c5963e7cf29", "0", "", 1, openButton);
                }
                default:
                    break;
            }
        }
    }
}
