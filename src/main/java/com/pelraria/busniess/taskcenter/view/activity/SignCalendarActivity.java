/*
 * Shows the check-in calendar as a horizontally paged, snapping list of months, with the total
 * signed days and total coins above it. onCreate builds the views, then loadData asks
 * SignCalendarManager for the calendar and the reward total; the results arrive through onSuccess,
 * onRewardAll and onFail. Tapping a day either plays a reward video or submits a sign-in, then
 * changes that day's type and adds the reward to the shown coin total. currentPage, coinTotal and
 * signDate are shared between the scroll listener, the page buttons and these callbacks.
 */
package com.pelraria.busniess.taskcenter.view.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.taskcenter.adapter.CheckInAdapter;
import com.pelraria.busniess.taskcenter.bean.DateInfo;
import com.pelraria.busniess.taskcenter.bean.SignCalendarBean;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.api.TaskCenterApi;
import com.pelraria.busniess.taskcenter.helper.CheckInRewardHelper;
import com.pelraria.busniess.taskcenter.helper.DateUtils;
import com.pelraria.busniess.taskcenter.view.widget.CalendarView;
import com.pelraria.busniess.taskcenter.view.widget.CheckInRuleDialog;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.walkmonkey.R;

import java.util.Date;

public class SignCalendarActivity extends BaseActivity
        implements View.OnClickListener, SignCalendarManager.SignCalendarCallback,
        SignCalendarManager.RewardAllCallback, CalendarView.OnItemDayClickListener {

    private CheckInAdapter calendarAdapter;
    private TextView dateText;
    private TextView daysText;
    private TextView coinsText;
    /**
     * Page index in the calendar list, starting at 1; the buttons keep it between 0 and 2, the
     * scroll listener sets it from the layout, and formatMonthTitle adds it to the start month.
     */
    private int currentPage = 1;
    /**
     * Sentinel meaning the total has not loaded yet; while it holds this value, the day handlers
     * request the total again instead of adding to it.
     */
    private int coinTotal = Integer.MIN_VALUE;
    private RecyclerView calendarRecycler;
    private LoadingDialog loadingDialog;
    /**
     * Holds totalDays as text from onSuccess and is passed to both the video and the submit calls;
     * it stays null until onSuccess runs.
     */
    private String signDate;

    /**
     * Only when CommonParams.isVip() is true does this screen open; otherwise the login flow
     * starts with a "login_from" extra of 15.
     */
    public static void launch(Context context) {
        if (CommonParams.isVip()) {
            ActivityUtils.startActivity(context, SignCalendarActivity.class);
        } else {
            Bundle extras = new Bundle();
            extras.putInt("login_from", 15);
            LoginNavigator.getInstance(context).launchLogin(context, extras);
        }
    }

    private void initViews() {
        dateText = findViewById(R.id.check_in_date_TextView);
        ImageView prevBtn = findViewById(R.id.check_in_left_ImageView);
        ImageView nextBtn = findViewById(R.id.check_in_right_ImageView);
        daysText = findViewById(R.id.check_in_days_TextView);
        coinsText = findViewById(R.id.check_in_coins_TextView);
        Typeface boldFont = FontManager.getInstance().getBahnschrift();
        daysText.setTypeface(boldFont);
        coinsText.setTypeface(boldFont);
        TextView ruleBtn = findViewById(R.id.check_in_rule_TextView);
        initTitleBar();
        initCalendar();
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        ruleBtn.setOnClickListener(this);
        // The title is set after initCalendar because formatMonthTitle reads the adapter's start
        // date.
        dateText.setText(formatMonthTitle());
    }

    private void initCalendar() {
        calendarRecycler = findViewById(R.id.check_in_RecyclerView);
        final LinearLayoutManager lm = new LinearLayoutManager(SignCalendarActivity.this, LinearLayoutManager.HORIZONTAL, false);
        calendarRecycler.setLayoutManager(lm);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(calendarRecycler);
        calendarAdapter = new CheckInAdapter(this, this);
        calendarRecycler.setAdapter(calendarAdapter);
        // Opens on page 1 before any data arrives; onSuccess may move to page 0.
        calendarRecycler.scrollToPosition(currentPage);
        calendarRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first visible position is read when a drag starts or a scroll settles;
                // NO_POSITION, returned when nothing is laid out, is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int pos = lm.findFirstVisibleItemPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        currentPage = pos;
                        dateText.setText(formatMonthTitle());
                    }
                }
            }
        });
    }

    /**
     * The loading dialog stays up until onSuccess or onFail hides it; onRewardAll never hides it.
     */
    private void loadData() {
        showLoading();
        SignCalendarManager.getInstance().requestSignCalendar(this);
        SignCalendarManager.getInstance().requestRewardAll(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.titleBar_check_in);
        titleBar.setContentTitleTextColor(R.color.checkIn_normal_color);
        titleBar.hideBackgrounds();
        titleBar.setLeftImgBtnImg(R.drawable.check_in_back_arrow);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setTitelText("签到日历");
    }

    private void goNextPage() {
        // The page buttons never move beyond page 2 or below page 0.
        if (currentPage >= 2) return;
        currentPage++;
        calendarRecycler.smoothScrollToPosition(currentPage);
    }

    private void goPrevPage() {
        if (currentPage <= 0) return;
        currentPage--;
        calendarRecycler.smoothScrollToPosition(currentPage);
    }

    private String formatMonthTitle() {
        int[] firstDate = calendarAdapter.getStartDate();
        // firstDate holds a year and a zero-based month, and the page is added as extra months:
        // month 11 with page 1 gives 12, which becomes year plus 1 and month 0, shown as month 1.
        int totalMonths = firstDate[1] + currentPage;
        int year = firstDate[0] + totalMonths / 12;
        int month = totalMonths % 12;
        return String.format("%d年%d月", year, month + 1);
    }

    @Override
    public void onFail() {
        hideLoading();
    }

    @Override
    public void onRewardAll(int total) {
        coinTotal = total;
        coinsText.setText(String.valueOf(coinTotal));
    }

    @Override
    public void onSuccess(int totalDays, String lastSignDate) {
        signDate = String.valueOf(totalDays);
        daysText.setText(signDate);
        hideLoading();
        // A null or empty lastSignDate leaves the start date and page unchanged; a parse failure
        // is logged and the title below is still refreshed.
        if (!TextUtils.isEmpty(lastSignDate)) {
            try {
                Date lastDate = DateUtils.dateFormat.parse(lastSignDate);
                // When hasRewardClaimed is true, the start month comes from
                // DateUtils.previousMonthDate and the current page is kept. Otherwise the calendar
                // starts at the last sign date's own month and jumps to page 0, so that month
                // shows first.
                if (SignCalendarManager.getInstance().hasRewardClaimed()) {
                    calendarAdapter.setStartDate(DateUtils.previousMonthDate(lastDate.getTime()));
                } else {
                    calendarAdapter.setStartDate(DateUtils.splitDate(lastDate.getTime()));
                    currentPage = 0;
                    calendarRecycler.scrollToPosition(currentPage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dateText.setText(formatMonthTitle());
        calendarAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDayClick(final DateInfo dateInfo, final SignCalendarBean item) {
        if (item == null) return;
        int type = item.getType();
        // A type-16 day plays the check-in video. On success the day becomes type 1 if it is a box
        // and type 2 if not, is marked doubled, and its extranum is added to the coin total.
        if (type == 16) {
            CheckInRewardHelper.playCheckInVideo(SignCalendarActivity.this, signDate, new SignedCallback() {
                @Override
                public void onSignedReset() {
                }

                @Override
                public void onSignedLoaded(SignedInfo signedInfo) {
                    if (item.isBox()) {
                        item.setType(1);
                    } else {
                        item.setType(2);
                    }
                    item.setIsDouble(true);
                    calendarAdapter.notifyDataSetChanged();
                    // Until onRewardAll has delivered a total, there is nothing to add to, so the
                    // total is fetched again.
                    if (coinTotal == Integer.MIN_VALUE) {
                        SignCalendarManager.getInstance().requestRewardAll(SignCalendarActivity.this);
                    } else {
                        coinTotal += signedInfo.getExtranum();
                        coinsText.setText(String.valueOf(coinTotal));
                    }
                }
            });
        } else if (type == 4 || type == 8) {
            // A type-4 or type-8 day submits a sign-in and shows the reward dialog, passing
            // whether signver equals "2". The day then becomes type 16, so the next tap on it
            // takes the video branch, and rewardnum is added to the total. Taps on any other type
            // do nothing.
            TaskCenterApi.submitSign("0", signDate, new SignedCallback() {
                @Override
                public void onSignedReset() {
                }

                @Override
                public void onSignedLoaded(SignedInfo signedInfo) {
                    RewardInfo reward = new RewardInfo();
                    reward.goldCount = signedInfo.getRewardnum();
                    reward.extra = signedInfo.getDays();
                    RewardDialogHelper.showNoticeDialog(SignCalendarActivity.this, reward, "2".equals(signedInfo.getSignver()));
                    item.setType(16);
                    item.setIsDouble(false);
                    calendarAdapter.notifyDataSetChanged();
                    if (coinTotal == Integer.MIN_VALUE) {
                        SignCalendarManager.getInstance().requestRewardAll(SignCalendarActivity.this);
                    } else {
                        coinTotal += signedInfo.getRewardnum();
                        coinsText.setText(String.valueOf(coinTotal));
                    }
                }
            });
        }
    }

    @Override
    protected boolean shouldWrapContent() {
        return false;
    }

    public void showLoading() {
        // A dialog is never shown on an activity that is finishing or destroyed.
        if (isFinishingOrDestroyed()) return;
        if (loadingDialog == null) {
            loadingDialog = ToastDialogFactory.createDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // The reference is cleared so the next showLoading creates a new dialog; a dialog that
            // is not showing is kept for reuse.
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        switch (v.getId()) {
            case R.id.check_in_left_ImageView:
                goPrevPage();
                break;
            case R.id.check_in_right_ImageView:
                goNextPage();
                break;
            case R.id.check_in_rule_TextView:
                new CheckInRuleDialog(this).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        initViews();
        // Loading starts after initViews because every callback writes to views found there.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On destroy the loading dialog is hidden and the cache held by SignCalendarManager is
        // cleared.
        hideLoading();
        SignCalendarManager.getInstance().clearCache();
    }
}
