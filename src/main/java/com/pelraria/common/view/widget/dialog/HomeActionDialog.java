/*
 * A promotional dialog assembled by a nested Builder. The caller hands it a HomeDialogInfo; build
 * inflates the layout, sizes the picture to the screen, loads the image and decides whether to
 * show an extra text strip, and the Builder itself handles every tap. Tapping the picture or the
 * strip closes the dialog, opens a target chosen by the open type and reports a view event, while
 * the close icon only dismisses. Back presses and outside touches cannot cancel it.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.common.bean.HomeDialogInfo;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.image.UrlImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

/**
 * 首页活动弹窗
 */
public class HomeActionDialog extends TrackedDialog {

    public HomeActionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder implements View.OnClickListener {

        private Context context;
        private SimpleDraweeView picView;
        private String url;
        private String imgUrl;
        private String openType;
        private ImageView closeBtn;
        private TextView styleText;
        /**
         * Must be set with setDialogInfo before build, because build reads it without a check.
         */
        private HomeDialogInfo dialogInfo;
        private int dialogTheme;
        private boolean showStyle;
        private OnDismissListener dismissListener;
        /**
         * Assigned by build and used by dismissDialog. Each build replaces it, so taps act on the
         * most recently built dialog.
         */
        private HomeActionDialog dialog;

        public Builder(Context context, int theme) {
            this.context = context;
            dialogTheme = theme;
        }

        /**
         * ImageLoader.canLoadDirectly decides which loader runs. picView must already be bound,
         * which is why this is only called from build.
         */
        private void loadImage(String url) {
            if (ImageLoader.canLoadDirectly(url)) {
                ImageLoader.load(url, picView);
            } else {
                UrlImageLoader.loadUrl(context, picView, url);
            }
        }

        private void dismissDialog() {
            // The isShowing check means a dismiss is only issued while the dialog is on screen, so
            // a second quick tap does nothing here.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private String cacheKey() {
            // The key includes the nickname from CommonParams, so the preference that controls the
            // strip is stored separately for each nickname.
            return "business_dialog_cache" + CommonParams.getNickname();
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setDialogInfo(HomeDialogInfo info) {
            this.dialogInfo = info;
            return this;
        }

        public HomeActionDialog build() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new HomeActionDialog(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.dialog_home_action, null);
            dialog.setContentView(layout);
            picView = (SimpleDraweeView) layout.findViewById(R.id.img_show_pic);
            closeBtn = (ImageView) layout.findViewById(R.id.iv_close_dialog);
            styleText = (TextView) layout.findViewById(R.id.tv_business_style);
            // screenWidth holds 80% of the screen width, and the height keeps a 600:760 ratio. On
            // a 1080 screen the picture is 864 wide and 864 * 760 / 600 = 1094 high after integer
            // division.
            int screenWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.8f);
            int picHeight = screenWidth * 760 / 600;
            // This cast requires the picture's parent in dialog_home_action to be a LinearLayout,
            // and the same holds for the strip below.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = picHeight;
            picView.setLayoutParams(layoutParams);
            url = dialogInfo.getUrl();
            imgUrl = dialogInfo.getImg();
            openType = dialogInfo.getOpen_type();
            loadImage(imgUrl);
            // The strip shows only when the business flag equals "1" and the per-nickname
            // preference is true. The preference defaults to true when it has never been written.
            showStyle = TextUtils.equals("1", dialogInfo.getBusiness()) && SpUtils.getBoolean2(cacheKey(), true);
            if (showStyle) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) styleText.getLayoutParams();
                // The strip is 56dp narrower than the picture.
                layoutParams1.width = screenWidth - DensityUtils.dpToPx(56);
                styleText.setLayoutParams(layoutParams1);
                styleText.setVisibility(View.VISIBLE);
            } else {
                styleText.setVisibility(View.GONE);
            }
            picView.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            styleText.setOnClickListener(this);
            // The wrapper reads dismissListener at the moment the dialog closes, so
            // setOnDismissListener still takes effect if it is called after build.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            boolean shown = showStyle;
            switch (v.getId()) {
                case R.id.img_show_pic:
                case R.id.tv_business_style:
                    dismissDialog();
                    // Open type "2" opens the walk match page, "3" opens nothing, and any other
                    // type opens url when it is not empty. In every case the view report below
                    // still fires with the url.
                    if ("2".equals(openType)) {
                        PageNavigator.openWalkMatch(context);
                    } else if (!"3".equals(openType) && !TextUtils.isEmpty(url)) {
                        PageNavigator.openUrlPage(context, url);
                    }
                    ViewReporter.reportView("首页云控弹窗", "9c56286786354305", url, "", 1, v);
                    break;
                case R.id.iv_close_dialog:
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }

}
