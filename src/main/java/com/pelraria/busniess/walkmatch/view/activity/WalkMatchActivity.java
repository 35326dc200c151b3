/*
 * Runs the walking-match screen: it loads the current match through WalkMatchRequest and draws the
 * result for whichever of the two step tabs is selected. Data flows from loadData to the
 * presenter, which calls back onMatchLoaded, onMatchLoadFailed, onEnlisted or onError. A
 * successful load is drawn in a fixed order: bindMatchInfo, then updateTabTitles (status
 * visibility and the popup dialog), then startCountDown. Sign-up has two paths, a reward video on
 * tab 1 and a coin payment dialog on tab 2, and both end in enlistWalkMatch. The fields tabType,
 * requestType, dataLoaded and the values copied from the last WalkMatchBean are shared by the
 * click handlers, dialogs and countdown.
 */
package com.pelraria.busniess.walkmatch.view.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.walkmatch.WalkMatchContract;
import com.pelraria.busniess.walkmatch.presenter.WalkMatchRequest;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.busniess.walkmatch.view.dialog.EnlistSuccessDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchPayDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRewardDialog;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.a.p;
import com.fenvenex.shadow.mediation.c_2;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.b;
import com.fenvenex.shadow.mediation.source.j;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 走路赛：赛事任务入口页
 */
public class WalkMatchActivity extends BaseActivity implements View.OnClickListener, WalkMatchContract.Callback {

    //顶部区域
    private TitleBar tb_walk_match;
    private RelativeLayout rl_top;
    private ImageView iv_move_bg;
    private ImageView iv_record;
    private ImageView iv_rule;
    private ImageView iv_no_enlist;

    private TextView tv_total_coin_title;
    private TextView tv_total_coin;
    private TextView tv_join_num;
    private LinearLayout ll_match_status;
    private TextView tv_match_status;
    private TextView tv_match_status_des;
    private TextView tv_countdown;
    private TextView tv_countdown_time;
    private ImageView iv_walk_person;
    private ImageView iv_walk_dog;

    //信息区
    private TextView tv_tab_5000;
    private RelativeLayout rl_tab_8000;
    private TextView tv_tab_8000;
    private LinearLayout ll_notify;
    private TextView tv_notify;
    private ImageView iv_close_notify;
    private LinearLayout ll_enlist;
    private TextView tv_enlist_top;
    private TextView tv_enlist_bottom;
    private LinearLayout ll_next_period;
    private TextView tv_next_enlist_title;
    private TextView tv_next_enlist_status;
    private TextView tv_next_match_coin;
    private TextView tv_next_match_person;
    private LinearLayout ll_to_rule;
    private ImageView iv_step_today;
    private TextView tv_step_today;
    private TextView tv_step_tomorrow;

    private String periodNext;//即将到来的赛事period

    private EnlistSuccessDialog enlistDialog;//报名成功弹窗
    private MatchRewardDialog popupDialog;//日赛结束奖励领取弹窗
    private MatchPayDialog coinDialog;//金币报名赛事弹窗

    /**
     * Step targets for the two tabs; bindMatchInfo replaces them only with positive server values,
     * so a zero or negative value keeps the previous target (3000 and 8000 until the first load).
     */
    private int stepBase1 = 3000;
    private int stepBase2 = 8000;
    /**
     * Match status from the last successful load; 0 to 3 drive updateMatchStatusViews and
     * showPopupDialog, and any other value matches none of their status branches.
     */
    private int status;
    /**
     * Popup flag from the last load: 0 shows no dialog, 1 and 2 set the rewarded state, and any
     * other nonzero value reuses the dialog's earlier rewarded state.
     */
    private int popupFlag;
    private int showDot;
    private int balanceCoin;
    private int taskCoin;
    private int tabType = 1;//当前tab：1或2
    /**
     * Set by stopCountDown so that a tick already queued on the handler returns without
     * decrementing; startCountDown clears it after stopping the old runnable.
     */
    private boolean countDownPaused;
    /**
     * requestType records the tab of the latest loadData call, and onMatchLoaded and
     * onMatchLoadFailed act only when it equals tabType; countDown holds remaining seconds and is
     * decremented in place by the countdown runnable.
     */
    private int requestType = 1, countDown, popupCoin;
    private String enlistTitle1 = "看视频报名 达标分奖金";//tab1报名按钮标题
    /**
     * An empty subtitle makes bindMatchInfo hide tv_enlist_bottom; setupViews fills it only from a
     * non-empty sub_title in the saved JSON.
     */
    private String enlistSubTitle1 = "";
    private String enlistTitle2 = "1000金币报名 达标瓜分奖金";//tab2报名按钮标题
    private String enlistSubTitle2 = "";
    private String period;//当期period
    private String popupPeriod;
    private Runnable countDownRunnable;//倒计时
    /**
     * False from each loadData call until onMatchLoaded accepts a response; while false, tapping
     * the already selected tab triggers another load.
     */
    private boolean dataLoaded;

    private WalkMatchRequest matchPresenter;

    /**
     * Null until BigChallengeAdListener stores a loaded ad, so onPause and onResume skip it before
     * that.
     */
    private b adDisplay;
    private com.fenvenex.shadow.mediation.display.a_2 advMaterialView;

    /**
     * Background scroll animator started once in setupViews and cancelled in onDestroy;
     * animatorSet is the pulsing set on the sign-up button.
     */
    private ValueAnimator animator;
    private AnimatorSet animatorSet;

    /**
     * Opens the screen only for users that CommonParams.isVip accepts; anyone else goes to the
     * login flow with the same bundle plus login_from 10, so activity_type still travels with it.
     */
    public static void start(Context context, int activityType) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_type", activityType);
        if (CommonParams.isVip()) {
            ActivityUtils.startActivity(context, WalkMatchActivity.class, bundle);
        } else {
            bundle.putInt("login_from", 10);
            LoginNavigator.getInstance(context).launchLogin(context, bundle);
        }
    }

    /**
     * 保存加载成功的广告
     */
    private void setPermissionCallback(b adDisplay) {
        // Called only from BigChallengeAdListener after its activity check passes, which makes
        // adDisplay the object that onPause and onResume forward to.
        this.adDisplay = adDisplay;
    }

    /**
     * 数据请求成功前或请求失败时隐藏部分内容
     */
    private void setContentVisibility(boolean isVisible) {
        // INVISIBLE keeps the top texts' space in the layout, while the sign-up button and
        // next-period block use GONE and collapse. onMatchLoaded calls this with true before
        // updateMatchStatusViews, which then hides whatever the status does not need.
        tv_total_coin_title.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tv_total_coin.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tv_join_num.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        ll_match_status.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tv_countdown.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        tv_countdown_time.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        ll_enlist.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        ll_next_period.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cleared by the close button and by the daily check in updateMatchStatusViews, and never set
     * back to true, so once hidden the banner stays hidden for the rest of this activity.
     */
    private boolean notifyVisible = true;//通知是否可见

    /**
     * 根据赛事状态更新界面
     */
    private void updateMatchStatusViews(int status) {
        // Before the start (0 or 1) the banner and next-period block are always hidden. The
        // sign-up button and its pulse follow whether the user is enrolled: status 0 shows both
        // and starts the pulse, status 1 hides the button and stops it.
        if (status == 0 || status == 1) { //比赛未开始：0未报名，1已报名
            tv_countdown.setVisibility(View.VISIBLE);
            ll_notify.setVisibility(View.GONE);
            ll_next_period.setVisibility(View.GONE);
            if (status == 0) {
                tv_join_num.setVisibility(View.VISIBLE);
                ll_match_status.setVisibility(View.INVISIBLE);
                ll_enlist.setVisibility(View.VISIBLE);
                startScaleAnimation();
            } else if (status == 1) {//已报名
                tv_join_num.setVisibility(View.GONE);
                ll_match_status.setVisibility(View.VISIBLE);
                ll_enlist.setVisibility(View.GONE);
                stopScaleAnimation();
            }
        } else if (status == 2 || status == 3) { //比赛进行中：2下一期未报名，3下一期已报名
            ll_match_status.setVisibility(View.VISIBLE);
            tv_countdown.setVisibility(View.VISIBLE);
            tv_join_num.setVisibility(View.VISIBLE);
            // This value is only provisional, because the daily check below sets ll_notify again
            // for every status that reaches it.
            ll_notify.setVisibility(notifyVisible ? View.VISIBLE : View.GONE);
            ll_next_period.setVisibility(View.VISIBLE);
            if (status == 2) {
                ll_enlist.setVisibility(View.VISIBLE);
                startScaleAnimation();
                tv_next_enlist_status.setVisibility(View.GONE);
            } else if (status == 3) {
                ll_enlist.setVisibility(View.GONE);
                stopScaleAnimation();
                tv_next_enlist_status.setVisibility(View.VISIBLE);
            }
        }

        // This block runs after the status branches and decides the banner once the match has
        // started. It shows
        // at most once per calendar day. The first bind of the day stores the time, so any later
        // bind that day (tab switch, onStart reload) hides it.
        if (status == 0 || status == 1) {
            return;
        }
        // A missing key reads as 0L, which TimeUtils.isToday is expected to reject, so a first
        // visit shows the banner and records the current time.
        long prevTime = SpUtils.getLong2("walk_match_show_notify_time", 0L);
        if (!TimeUtils.isToday(prevTime)) {
            ll_notify.setVisibility(View.VISIBLE);
            SpUtils.putLong2("walk_match_show_notify_time", new Date().getTime());
        } else {
            // Clearing the flag here keeps the banner hidden on later binds in this activity even
            // after the stored day has passed.
            notifyVisible = false;
            ll_notify.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is created once and rebound on each success with the next period, current tab and
     * task coin from the last bind; it is not shown while the activity is finishing.
     */
    private void showEnlistDialog(EnlistWalkMatchBean enlistWalkMatch) {
        if (enlistDialog == null) {
            enlistDialog = new EnlistSuccessDialog(this);
        }
        enlistDialog.bind(periodNext, enlistWalkMatch, tabType, taskCoin);
        if (!isFinishing()) {
            enlistDialog.show();
        }
    }

    /**
     * 绑定用户赛事数据的显示
     */
    private void bindMatchInfo(WalkMatchBean walkMatch) {
        // Copies the load result into fields that the dialogs, the countdown and updateTabTitles
        // read later, so it must run before them in onMatchLoaded.
        if (walkMatch.getStep_base_1() > 0) {
            stepBase1 = walkMatch.getStep_base_1();
        }
        if (walkMatch.getStep_base_2() > 0) {
            stepBase2 = walkMatch.getStep_base_2();
        }
        // status, periods, coins and countDown are overwritten on every load, so the countdown and
        // dialogs always use the latest response.
        status = walkMatch.getStatus();
        period = walkMatch.getPeriod();
        periodNext = walkMatch.getPeriod_next();
        popupFlag = walkMatch.getPopup();
        showDot = walkMatch.getShow_dot();
        taskCoin = walkMatch.getTask_coin();
        balanceCoin = walkMatch.getBalance_coin();
        countDown = walkMatch.getCount_down();
        // When the popup detail is absent, the period and coin fall back to an empty string and 0
        // so the popup dialog does not show values from an earlier load.
        if (walkMatch.getPopup_detail() != null) {
            popupPeriod = walkMatch.getPopup_detail().getPeriod();
            popupCoin = walkMatch.getPopup_detail().getCoin();
        } else {
            popupPeriod = "";
            popupCoin = 0;
        }
        // One builder and one green span are reused for every rich text below; clear() empties the
        // builder before each new text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.walk_match_spannable_text));
        String statusDesText = "进行中", spannableText = "";
        // The status background, bottom-line visibility and status margin are reset on each call
        // so values from another tab or status do not carry over; the branches below change them
        // again where needed.
        tv_match_status.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_match_status_bg));
        tv_enlist_bottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams matchStatusLp = (RelativeLayout.LayoutParams) ll_match_status.getLayoutParams();
        matchStatusLp.topMargin = DensityUtils.dpToPx(13);

        int stepNum = walkMatch.getStep();
        if (tabType == 1) {
            // The target counts as reached only when steps are strictly above it: with stepBase1
            // 3000, 3000 steps stays "进行中" and 3001 shows "已达标".
            if (stepNum > stepBase1) {
                tv_match_status.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_match_status_complete_bg));
                statusDesText = "已达标";
            }
            spannableText = stepNum + "/" + stepBase1 + "步";
            tv_match_status_des.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_enlist_num_bg));
            tv_enlist_top.setText(enlistTitle1);
            if (!TextUtils.isEmpty(enlistSubTitle1)) {
                tv_enlist_bottom.setText(enlistSubTitle1);
                tv_enlist_bottom.setTextColor(ResourceUtils.getColor(com.pelraria.business.R.color.white));
            } else {
                tv_enlist_bottom.setVisibility(View.GONE);
            }
            if (walkMatch.getNext_coin_base() <= 0 && walkMatch.getTask_coin() <= 0) { //没有奖励时不显示副标题
                tv_enlist_bottom.setVisibility(View.GONE);
            }
            tv_next_enlist_title.setText("下期(" + walkMatch.getPeriod_next() + ")" + stepBase1 + "步达标赛报名");
            tv_step_tomorrow.setText("完成" + stepBase1 + "步达标赛");
            if (walkMatch.getApply_tomorrow_2() == 0) {//报名情况 0:未报名,1:已报名
                iv_no_enlist.setVisibility(View.VISIBLE);
            } else {
                iv_no_enlist.setVisibility(View.GONE);
            }
        } else if (tabType == 2) {
            if (stepNum > stepBase2) {
                tv_match_status.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_match_status_complete_bg));
                statusDesText = "已达标";
            }
            spannableText = stepNum + "/" + stepBase2 + "步";
            tv_match_status_des.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_enlist_num_bg2));
            tv_enlist_top.setText(enlistTitle2);
            if (!TextUtils.isEmpty(enlistSubTitle2)) {
                tv_enlist_bottom.setText(enlistSubTitle2);
                tv_enlist_bottom.setTextColor(ResourceUtils.getColor(R.color.walk_match_enlist_btn_text_bottom));
            } else {
                tv_enlist_bottom.setVisibility(View.GONE);
            }
            tv_next_enlist_title.setText("下期(" + walkMatch.getPeriod_next() + ")" + stepBase2 + "步达标赛报名");
            tv_step_tomorrow.setText("完成" + stepBase2 + "步达标赛");
        }
        // Before the start (0 or 1) the header shows the next period, tomorrow's pool and sign-up
        // count. Otherwise it shows the current period, expected reward, finishers and the pool.
        if (status == 0 || status == 1) {
            tb_walk_match.setTitelText(walkMatch.getPeriod_next() + "期");
            tv_total_coin_title.setText("达标赛总奖池(金币)");
            tv_total_coin.setText(walkMatch.getTomorrow_total_coin() + "");

            spannableStringBuilder.clear();
            String personNum = walkMatch.getP_tomorrow() + "";
            spannableStringBuilder.append("已有" + personNum + "人报名参加");
            // "已有" is two characters, so the green span covers only the number. For 37 people the
            // text is 已有37人报名参加 and the span runs from 2 to 4.
            spannableStringBuilder.setSpan(greenSpan, 2, 2 + personNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_join_num.setText(spannableStringBuilder);

            tv_countdown.setText("距离开赛还有 ");
            if (status == 1) {
                tv_match_status.setText("已报名");
                tv_match_status.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_enlist_btn_bg));

                spannableStringBuilder.clear();
                spannableStringBuilder.append(personNum + "人报名参加");
                spannableStringBuilder.setSpan(greenSpan, 0, personNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_match_status_des.setText(spannableStringBuilder);

                // The enrolled state moves the status block further down, from 13dp to 32dp; every
                // other case keeps the 13dp set at the top of this method.
                matchStatusLp.topMargin = DensityUtils.dpToPx(32);
            }
        } else {
            tb_walk_match.setTitelText(walkMatch.getPeriod() + "期");
            tv_total_coin_title.setText("预计达标获得奖金(金币)");
            tv_total_coin.setText(walkMatch.getExpect_coin() + "");

            spannableStringBuilder.clear();
            String personNum = walkMatch.getP_finish() + "";
            int totalCoinNum = walkMatch.getTotal_coin();
            String totalCount = totalCoinNum + "";
            // Pools above 10000 are shown in units of 万 using integer division: 25999 becomes 2万,
            // while exactly 10000 is shown as 10000.
            spannableStringBuilder.append("达标人数:" + personNum + "  总奖池:" + (totalCoinNum > 10000 ? (totalCoinNum / 10000) + "万" : totalCount));
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.walk_match_spannable_text)), 5, 5 + personNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span skips the five characters of 达标人数: plus the finisher count and the
            // six characters of "  总奖池:" (two spaces, three characters and a colon), so it colours
            // only the pool value to the end of the text.
            spannableStringBuilder.setSpan(greenSpan, 5 + personNum.length() + 6, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_join_num.setText(spannableStringBuilder);

            tv_match_status.setText(statusDesText);
            tv_match_status_des.setText(spannableText);

            tv_countdown.setText("距离结束还有 ");
            // Status 2 is not yet enrolled for the next period, so the button reads 报名下一期 and the
            // subtitle chosen above is hidden again.
            if (status == 2) {
                tv_enlist_top.setText("报名下一期");
                tv_enlist_bottom.setVisibility(View.GONE);
            }
            tv_next_match_coin.setText(walkMatch.getTomorrow_total_coin() + "");
            tv_next_match_person.setText(walkMatch.getP_tomorrow() + "");
        }
    }

    /**
     * 赛事结束弹窗
     */
    private void showPopupDialog(int popupFlag) {
        // This runs on every successful load, including reloads from onStart and after sign-up, so
        // the dialog appears again each time the server still sends a nonzero flag.
        if (popupFlag != 0) {
            if (popupDialog == null) {
                popupDialog = new MatchRewardDialog(this);
            }
            // Signing up for the next period is offered only in the unenrolled states 0 and 2.
            if (status == 0 || status == 2) {
                popupDialog.setCanSignUpNext(true);
            } else {
                popupDialog.setCanSignUpNext(false);
            }
            if (popupFlag == 1) {
                popupDialog.setRewarded(true);
            } else if (popupFlag == 2) {
                popupDialog.setRewarded(false);
            }
            popupDialog.setType(tabType);
            popupDialog.setNumberText(popupCoin + "");
            popupDialog.setRewardText(popupPeriod);
            // The confirm button starts the sign-up path of the current tab: a reward video on tab
            // 1 or the coin dialog on tab 2.
            popupDialog.setListener(new MatchRewardDialog.OnRewardConfirmListener() {
                @Override
                public void onConfirm() {
                    //点击确认按钮，判断类型
                    if (tabType == 1) {
                        showRewardVideoAd();
                    } else if (tabType == 2) {
                        showCoinDialog(periodNext);
                    }
                }
            });
            if (!isFinishing()) {
                popupDialog.show();
            }
        }
    }

    /**
     * Reuses one dialog and sets it up again on each call. The parameter fills the displayed
     * period, but confirming enlists with the periodNext field as it is at that moment.
     */
    private void showCoinDialog(String periodNext) {
        if (coinDialog == null) {
            coinDialog = new MatchPayDialog(this);
        }
        coinDialog.setPeriod(periodNext);
        coinDialog.setBalance(balanceCoin);
        // Setting the listener on every call replaces the earlier one, so a dialog only ever
        // confirms with the current tabType.
        coinDialog.setListener(new MatchPayDialog.OnPayConfirmListener() {
            @Override
            public void onConfirm() {
                //确认支付后报名
                matchPresenter.enlistWalkMatch(tabType, WalkMatchActivity.this.periodNext);
            }
        });
        if (!isFinishing()) {
            coinDialog.show();
        }
    }

    /**
     * 将秒数格式化为 时:分:秒
     */
    private String formatCountdown(int countDown) {
        // Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, formatted as
        // 01:02:05. Hours are not capped, so 360000 seconds gives 100:00:00.
        int hour = countDown / 3600;
        int minute = (countDown % 3600) / 60;
        int second = countDown % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(padTwoDigits(hour) + ":");
        builder.append(padTwoDigits(minute) + ":");
        builder.append(padTwoDigits(second));
        return builder.toString();
    }

    /**
     * 对传入来的时长不足两位数进行补0
     */
    private String padTwoDigits(int length) {
        // Values 0 to 9 get a leading zero and 10 and above are unchanged; negative values become
        // "00".
        if (length >= 0 && length < 10) {
            return "0" + length;
        } else if (length >= 10) {
            return length + "";
        }
        return "00";
    }

    private void loadData(int type) {
        // The presenter is created lazily on the first load and reused afterwards; onStart always
        // calls this, so it exists before any click can enlist.
        if (matchPresenter == null) {
            matchPresenter = new WalkMatchRequest(this);
        }
        // Clearing dataLoaded before the request lets a tap on the current tab retry while this
        // response is pending or after it fails.
        dataLoaded = false;
        requestType = type;
        matchPresenter.loadWalkMatch(requestType);
    }

    private void initViews() {
        // Looks up every view once; the other methods assume these fields are non-null, so this
        // must run right after setContentView.
        tb_walk_match = (TitleBar) findViewById(R.id.tb_walk_match);
        tb_walk_match.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_5000_title_bg));
        tb_walk_match.setCustomStatusBarColor(ResourceUtils.getColor(R.color.walk_match_5000_title_bg));
        tb_walk_match.setTitelTextColor(ResourceUtils.getColor(com.pelraria.business.R.color.white));
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_move_bg = (ImageView) findViewById(R.id.iv_move_bg);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_rule = (ImageView) findViewById(R.id.iv_rule);
        iv_no_enlist = (ImageView) findViewById(R.id.iv_no_enlist);
        tv_total_coin_title = (TextView) findViewById(R.id.tv_total_coin_title);
        tv_total_coin = (TextView) findViewById(R.id.tv_total_coin);
        tv_join_num = (TextView) findViewById(R.id.tv_join_num);
        ll_match_status = (LinearLayout) findViewById(R.id.ll_match_status);
        tv_match_status = (TextView) findViewById(R.id.tv_match_status);
        tv_match_status_des = (TextView) findViewById(R.id.tv_match_status_des);
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        tv_countdown_time = (TextView) findViewById(R.id.tv_countdown_time);
        iv_walk_person = (ImageView) findViewById(R.id.iv_walk_person);
        iv_walk_dog = (ImageView) findViewById(R.id.iv_walk_dog);
        tv_tab_5000 = (TextView) findViewById(R.id.tv_tab_5000);
        rl_tab_8000 = (RelativeLayout) findViewById(R.id.rl_tab_8000);
        tv_tab_8000 = (TextView) findViewById(R.id.tv_tab_8000);
        ll_notify = (LinearLayout) findViewById(R.id.ll_notify);
        tv_notify = (TextView) findViewById(R.id.tv_notify);
        iv_close_notify = (ImageView) findViewById(R.id.iv_close_notify);
        ll_enlist = (LinearLayout) findViewById(R.id.ll_enlist);
        tv_enlist_top = (TextView) findViewById(R.id.tv_enlist_top);
        tv_enlist_bottom = (TextView) findViewById(R.id.tv_enlist_bottom);
        ll_next_period = (LinearLayout) findViewById(R.id.ll_next_period);
        tv_next_enlist_title = (TextView) findViewById(R.id.tv_next_enlist_title);
        tv_next_enlist_status = (TextView) findViewById(R.id.tv_next_enlist_status);
        tv_next_match_coin = (TextView) findViewById(R.id.tv_next_match_coin);
        tv_next_match_person = (TextView) findViewById(R.id.tv_next_match_person);
        ll_to_rule = (LinearLayout) findViewById(R.id.ll_to_rule);
        iv_step_today = (ImageView) findViewById(R.id.iv_step_today);
        tv_step_today = (TextView) findViewById(R.id.tv_step_today);
        tv_step_tomorrow = (TextView) findViewById(R.id.tv_step_tomorrow);
        // The ad container field that BigChallengeAdListener reads through getAdMaterialView and
        // makes visible once an ad arrives.
        advMaterialView = (com.fenvenex.shadow.mediation.display.a_2) findViewById(R.id.adv_material_view);
    }

    /**
     * Starts the background scroll and the ad load, applies saved button titles, then takes the
     * tab from activity_type (default 1). requestType is set to match so the first response passes
     * the check in onMatchLoaded.
     */
    private void setupViews() {
        tb_walk_match.setBottomDividerVisible(false);
        tb_walk_match.setLeftImgBtnImg(R.drawable.walk_match_title_back);
        tv_total_coin.setTypeface(FontManager.getInstance().getBahnschrift());
        ImageLoader2.loadImage(currentActivity, iv_walk_person, R.drawable.walk_match_person);
        ImageLoader2.loadImage(currentActivity, iv_walk_dog, R.drawable.walk_match_dog);
        startBgAnimation();
        loadBigChallengeAd();
        //初始化赛事报名页面标题描述内容
        String enlist1Str = SpUtils.getString3("polling_walk_match_enlist_1", "");
        String enlist2Str = SpUtils.getString3("polling_walk_match_enlist_2", "");
        // Each saved JSON may override the main title and subtitle, but only with non-empty
        // values; a parse error is printed and the default text stays.
        if (!TextUtils.isEmpty(enlist1Str)) {
            try {
                JSONObject object1 = new JSONObject(enlist1Str);
                String mainTitle = object1.optString("main_title");
                if (!TextUtils.isEmpty(mainTitle)) {
                    enlistTitle1 = mainTitle;
                }
                String subTitle = object1.optString("sub_title");
                if (!TextUtils.isEmpty(subTitle)) {
                    enlistSubTitle1 = subTitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(enlist2Str)) {
            try {
                JSONObject object2 = new JSONObject(enlist2Str);
                String mainTitle = object2.optString("main_title");
                if (!TextUtils.isEmpty(mainTitle)) {
                    enlistTitle2 = mainTitle;
                }
                String subTitle = object2.optString("sub_title");
                if (!TextUtils.isEmpty(subTitle)) {
                    enlistSubTitle2 = subTitle;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // start puts activity_type in the bundle; a caller that leaves it out gets tab 1.
        tabType = getIntent().getIntExtra("activity_type", 1);
        requestType = tabType;
        applyTabStyle(requestType);
    }

    /**
     * tab 样式切换
     */
    private void applyTabStyle(int currentTypeId) {
        // Only 1 and 2 change anything; any other value leaves the current styling.
        if (currentTypeId == 1) {
            iv_walk_dog.setVisibility(View.GONE);
            tb_walk_match.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_5000_title_bg));
            tb_walk_match.setCustomStatusBarColor(ResourceUtils.getColor(R.color.walk_match_5000_title_bg));
            rl_top.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_5000_title_bg));
            iv_move_bg.setImageResource(R.drawable.bg_walk_match_5000_top);
            tv_tab_5000.setBackgroundResource(R.drawable.bg_walk_match_tab_seled);
            tv_tab_5000.setTextColor(ResourceUtils.getColor(R.color.walk_match_5000_tab_seled));
            tv_tab_5000.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rl_tab_8000.setBackgroundResource(R.drawable.bg_walk_match_tab_8000_unsel);
            tv_tab_8000.setTextColor(ResourceUtils.getColor(com.pelraria.business.R.color.white));
            tv_tab_8000.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            iv_step_today.setImageResource(R.drawable.icon_walk_match_step_video);
            tv_step_today.setText("观看视频");
            // This text uses the step target known at call time (the default before the first
            // load); bindMatchInfo writes it again after each load.
            tv_step_tomorrow.setText("完成" + stepBase1 + "步达标赛");
            iv_record.setImageResource(R.drawable.icon_walk_match_record);
            iv_rule.setImageResource(R.drawable.icon_walk_match_rule);
        } else if (currentTypeId == 2) {
            iv_walk_dog.setVisibility(View.VISIBLE);
            tb_walk_match.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_8000_title_bg));
            tb_walk_match.setCustomStatusBarColor(ResourceUtils.getColor(R.color.walk_match_8000_title_bg));
            rl_top.setBackgroundColor(ResourceUtils.getColor(R.color.walk_match_8000_title_bg));
            iv_move_bg.setImageResource(R.drawable.bg_walk_match_8000_top);
            tv_tab_5000.setBackgroundResource(R.drawable.bg_walk_match_tab_5000_unsel);
            tv_tab_5000.setTextColor(ResourceUtils.getColor(com.pelraria.business.R.color.white));
            tv_tab_5000.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rl_tab_8000.setBackgroundResource(R.drawable.bg_walk_match_tab_seled);
            tv_tab_8000.setTextColor(ResourceUtils.getColor(R.color.walk_match_8000_tab_seled));
            tv_tab_8000.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iv_step_today.setImageResource(R.drawable.icon_walk_match_step_pay_money);
            tv_step_today.setText("支付契约金");
            tv_step_tomorrow.setText("完成" + stepBase2 + "步达标赛");
            iv_record.setImageResource(R.drawable.icon_walk_match_record_2);
            iv_rule.setImageResource(R.drawable.icon_walk_match_rule_2);
            // Tab 2 always hides this marker, while tab 1 leaves it for bindMatchInfo to set from
            // getApply_tomorrow_2.
            iv_no_enlist.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // The title bar's back button closes the screen; the other click targets share onClick,
        // which branches on view id.
        tb_walk_match.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        iv_record.setOnClickListener(this);
        iv_rule.setOnClickListener(this);
        ll_enlist.setOnClickListener(this);
        iv_close_notify.setOnClickListener(this);
        tv_tab_5000.setOnClickListener(this);
        rl_tab_8000.setOnClickListener(this);
        ll_to_rule.setOnClickListener(this);
    }

    /**
     * Static listener for the ad load so the pending request refers to the activity only through a
     * weak reference.
     */
    private static class BigChallengeAdListener implements p<b> {

        /**
         * Lets the activity be collected while the ad request is still pending.
         */
        WeakReference<WalkMatchActivity> activityRef;

        BigChallengeAdListener(WalkMatchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean a(b adDisplay) {
            WalkMatchActivity activity = activityRef.get();
            // The ad is stored and attached only while the activity is alive and not finishing;
            // otherwise this returns false and nothing is kept.
            if (activity != null && !activity.isFinishingOrDestroyed()) {
                activity.setPermissionCallback(adDisplay);
                com.fenvenex.shadow.mediation.display.a_2 view = activity.getAdMaterialView();
                view.setVisibility(View.VISIBLE);
                com.fenvenex.shadow.mediation.display.c config = new com.fenvenex.shadow.mediation.display.c();
                config.b = new int[]{1, 8};
                config.a = activity;
                adDisplay.a(view, config, null);
                // Returns true only after the ad has been stored and attached to the now-visible
                // container.
                return true;
            }
            return false;
        }

        @Override
        public void a(LoadMaterialError loadMaterialError) {/*no-op*/}
    }

    private com.fenvenex.shadow.mediation.display.a_2 getAdMaterialView() {
        return advMaterialView;
    }

    /**
     * 加载素材广告
     */
    private void loadBigChallengeAd() {
        // Builds the request for the "bigchallenge" slot, sets its width and height from the
        // library's values and passes a listener that holds the activity weakly.
        j adSize = new j();
        adSize.a("bigchallenge");
        adSize.b(com.android.a.a.a.c() - (int) com.android.a.a.a.a(24));
        adSize.c((int) com.android.a.a.a.a(275));
        c_2.a().a("bigchallenge", true, adSize, new BigChallengeAdListener(this));
    }

    private void showRewardVideoAd() {
        // Sign-up through the reward video: the enlist request is sent only when the success
        // callback's check passes, and an error callback shows a retry toast instead.
        android.shadow.branch.g.a.a(this, "rewardvideochallenge", new h() {
            @Override
            public void a(com.fenvenex.shadow.mediation.source.i rewardVideoAd) {
                // Uses tabType and periodNext as they are when the callback runs, not when the
                // video was requested.
                if (rewardVideoAd.a()) {
                    matchPresenter.enlistWalkMatch(tabType, periodNext);
                }
            }

            @Override
            public void a(RewardVideoError rewardVideoError) {
                ToastHelper.showStringLong("视频不见了，请稍后重试");
            }
        });
    }

    private void updateTabTitles() {
        // Tab labels follow the step targets just bound. The status visibility and popup are
        // handled here too, so this must run after bindMatchInfo.
        tv_tab_5000.setText(stepBase1 + "步赛");
        tv_tab_8000.setText(stepBase2 + "步赛");
        updateMatchStatusViews(status);
        showPopupDialog(popupFlag);
    }

    private void startCountDown() {
        // With no time left nothing is scheduled and tv_countdown_time keeps its earlier text.
        if (countDown <= 0) {
            return;
        }
        // Removes any runnable still queued from an earlier load so two runnables never decrement
        // countDown at once.
        stopCountDown();
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                // Stops at zero, or after stopCountDown set the pause flag, by removing itself
                // instead of posting again.
                if (countDownPaused || countDown <= 0) {
                    if (countDownRunnable != null) {
                        MainHandler.getInstance().removeCallbacks(countDownRunnable);
                    }
                    return;
                }
                // Decrements before displaying, so the first tick runs at once and shows one
                // second less: countDown 3725 first shows 01:02:04, and the last tick shows
                // 00:00:00.
                --countDown;
                tv_countdown_time.setText(formatCountdown(countDown));
                MainHandler.getInstance().postDelayed(this, 1000);
            }
        };
        // The pause flag is cleared only after stopCountDown set it, so the new runnable can run.
        countDownPaused = false;
        MainHandler.post(countDownRunnable);
    }

    private void stopCountDown() {
        // Only acts once a runnable exists; the flag also stops a tick that is already running
        // from posting itself again.
        if (countDownRunnable != null) {
            countDownPaused = true;
            MainHandler.getInstance().removeCallbacks(countDownRunnable);
        }
    }

    private void startBgAnimation() {
        // The scroll range comes from the tab-1 image's width even after applyTabStyle swaps in
        // the tab-2 drawable.
        int screenW = BitmapFactory.decodeResource(getResources(), R.drawable.bg_walk_match_5000_top).getWidth();
        // Scrolls the image left across half its width every 12 seconds at a steady rate and
        // restarts from 0: a 1440px wide image scrolls from 0 to 720px.
        animator = ValueAnimator.ofInt(0, screenW / 2);
        animator.setDuration(12000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                iv_move_bg.scrollTo(currentValue, 0);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void startScaleAnimation() {
        // Pulses the sign-up button to 90% size and back over 1.5 seconds, repeating without end
        // in reverse mode.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ll_enlist, "scaleX", 1f, 0.9f, 1f);
        animatorX.setDuration(1500);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ll_enlist, "scaleY", 1f, 0.9f, 1f);
        animatorY.setDuration(1500);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.REVERSE);
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(animatorX);
        animatorList.add(animatorY);
        // The set is built once; later calls cancel it and start it again, so the pulse restarts.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
        } else {
            animatorSet.cancel();
        }
        animatorSet.start();
    }

    /**
     * 报名成功回调
     */
    @Override
    public void onEnlisted(EnlistWalkMatchBean enlistWalkMatch) {
        // A null result is ignored, so neither the dialog nor the reload happens.
        if (enlistWalkMatch != null) {
            showEnlistDialog(enlistWalkMatch);
            //报名成功后刷新当前tab数据
            loadData(tabType);
        }
    }

    @Override
    public void onMatchLoaded(WalkMatchBean walkMatch) {
        // Responses are bound only when the latest request type equals the selected tab;
        // dataLoaded then lets tab taps on the current tab be ignored.
        if (walkMatch != null && requestType == tabType) {
            dataLoaded = true;

            // The order matters: content is made visible first so that updateMatchStatusViews can
            // hide parts of it, and the countdown starts only after countDown has been copied from
            // the response.
            setContentVisibility(true);
            bindMatchInfo(walkMatch);
            updateTabTitles();
            startCountDown();
        }
    }

    /**
     * 数据拉取失败回调：界面不可见
     */
    @Override
    public void onMatchLoadFailed(String msg) {
        ToastHelper.showStringLong("获取比赛数据失败，请稍后重试");
        // The toast always shows, but content is hidden only when the failure belongs to the
        // selected tab.
        if (requestType == tabType) {
            setContentVisibility(false);
        }
    }

    @Override
    public void onError(String msg) {
        // Shows the sign-up failure toast; no state is reset and no reload is made.
        ToastHelper.showStringLong("报名失败，请稍后重试");
    }

    public void stopScaleAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // Clicks are dropped before any case runs when canClick returns false.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_record: //点击记录
                // Both tabs open the same record page; only tab 1 adds taber=true to the query.
                if (tabType == 1) {
                    PageNavigator.startH5ActivityWithUrl(currentActivity,
                            UrlConfig.walkMatchRecordH5Url + "?taber=true&isfullscreen=1&isstatusbar=2&touming=0");
                } else if (tabType == 2) {
                    PageNavigator.startH5ActivityWithUrl(currentActivity,
                            UrlConfig.walkMatchRecordH5Url + "?isfullscreen=1&isstatusbar=2&touming=0");
                }
                break;
            case R.id.iv_rule:
                PageNavigator.startH5ActivityWithUrl(currentActivity, UrlConfig.walkMatchRuleH5Url + "?isstatusbar=2&touming=0");
                break;
            case R.id.iv_close_notify:
                notifyVisible = false;
                ll_notify.setVisibility(View.GONE);
                break;
            case R.id.ll_enlist:
                if (tabType == 1) {//看视频报名
                    showRewardVideoAd();
                } else if (tabType == 2) { //金币报名
                    showCoinDialog(periodNext);
                }
                break;
            case R.id.tv_tab_5000:
                // Tapping the selected tab is ignored once its data has loaded; before that, or
                // after a failure, it reloads.
                if (tabType == 1 && dataLoaded) {
                    return;
                }
                tabType = 1;
                // The style switches at once, but the previous tab's numbers stay on screen until
                // onMatchLoaded or onMatchLoadFailed runs.
                applyTabStyle(tabType);
                loadData(tabType);
                break;
            case R.id.rl_tab_8000:
                if (tabType == 2 && dataLoaded) {
                    return;
                }
                tabType = 2;
                applyTabStyle(tabType);
                loadData(tabType);
                break;
            case R.id.ll_to_rule:
                PageNavigator.startH5ActivityWithUrl(currentActivity, UrlConfig.walkMatchRuleH5Url + "?isstatusbar=2&touming=0");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before setupViews and bindListeners use them, and content stays
        // hidden until onStart's first load succeeds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walk_match);
        initViews();
        setupViews();
        bindListeners();
        setContentVisibility(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the countdown runnable and dismisses any dialogs created, then cancels both
        // animations, so nothing keeps running against this activity.
        stopCountDown();
        if (enlistDialog != null) {
            enlistDialog.dismiss();
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (coinDialog != null) {
            coinDialog.dismiss();
        }
        stopScaleAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the stored ad object; onResume does the same with the resume call.
        if (adDisplay != null) {
            adDisplay.b();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adDisplay != null) {
            adDisplay.c();
        }
    }

    //Activity创建或者从后台重新回到前台时被调用
    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, including a return from the background, so counts and the
        // countdown are fresh and the popup check runs again.
        loadData(tabType);
    }

    //从前台切换到后台时被调用
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while in the background; the reload in onStart restarts it from the
        // server's value.
        stopCountDown();
    }
}
