/*
 * Builds a sleep home screen: it inflates its layout, fetches the home record and a music list,
 * and shows up to four star bubbles, a horizontal track list and a looping two-ripple animation,
 * with day or night styling. The host must forward onResume, onPause and onDestroy. onResume picks
 * between a full reload and a style re-check, then starts the ripple. Request callbacks fill
 * homeBean and musicList, which the bubble, hint and player-entry logic read later. Dispatcher
 * events and MusicApi results both end in refreshData, and the unlock and reward flows edit the
 * track list in place.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.sleep.music.MusicApi;
import com.pelraria.busniess.sleep.music.SleepRequests;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.bean.SleepHomeBean;
import com.pelraria.busniess.sleep.bean.SleepMusicEnterBean;
import com.pelraria.busniess.sleep.view.activity.SleepMusicActivity;
import com.pelraria.busniess.sleep.view.activity.SleepReportActivity;
import com.pelraria.busniess.sleep.view.adapter.MusicListAdapter;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListener;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 文件描述：睡眠首页
 */
public class SleepView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MusicApi.ResultCallback, Observer {

    /**
     * Cast from the constructor's Context in init; every dialog, navigation call and helper here
     * receives it.
     */
    private Activity activity;

    /**
     * True until the first onResume, which is the only call that records lastRefreshTime.
     */
    private boolean firstLoad = true;

    /**
     * Starts at 0, so on the first onResume the elapsed time is far above 30 minutes and
     * refreshData runs.
     */
    private long lastRefreshTime;

    private LinearLayout rootLayout, sleepStatusLayout;

    private FrameLayout statusBarLayout;

    private RelativeLayout titleBar;

    private TextView titleText, nicknameText, contentText, sleepStatusText, hintMusicText;

    private ImageView reportImage, backImage, hornImage, wave1Image, wave2Image, sunImage;

    private SleepBubbleView bubbleOne, bubbleTwo, bubbleThree, bubbleFour;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Null until the first successful home fetch; a failed fetch keeps the previous value, which
     * updateUserInfo, hasVisibleBubbles and openSleepMusic go on reading.
     */
    private SleepHomeBean homeBean;

    /**
     * The same list instance is handed to MusicListAdapter, so loaders and unlock paths edit it in
     * place and then notify the adapter; reassigning it would detach the adapter.
     */
    private List<MusicDetailBean> musicList = new ArrayList<>();

    private MusicListAdapter adapter;

    /**
     * Starts false and updateNightMode restyles only when the clock disagrees with it, so a
     * daytime first check leaves the inflated layout's own look.
     */
    private boolean nightMode;

    /**
     * Set on each refreshData; shown as the content text when the user is not VIP or has no
     * unclaimed stars.
     */
    private String defaultHint;

    // 波纹动画
    private boolean animating, paused;
    /**
     * Built once in playWaveAnimation from the animators list, then reused across pause and resume
     * and cancelled in onDestroy.
     */
    private AnimatorSet waveAnimatorSet = new AnimatorSet();
    private List<Animator> animators = new ArrayList<>();
    /**
     * Length of one ripple cycle in milliseconds; playWaveAnimation also applies it to the whole
     * set.
     */
    private int waveDuration = 1600;
    /**
     * Per-index start offset: wave index 1 starts 800 ms late, half of a 1600 ms cycle, so the two
     * ripples alternate.
     */
    private int waveDelay = 800;

    public SleepView(Context context) {
        super(context);
        init(context);
    }

    public SleepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SleepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reloads when at least 30 * 60 * 1000 = 1,800,000 ms have passed since lastRefreshTime;
     * otherwise it only re-checks day or night. The ripple is started either way.
     */
    public void onResume() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime >= 30 * 60 * 1000) {
            refreshData();
        } else {
            updateNightMode();
        }
        // lastRefreshTime is written here only on the first call, not by refreshData itself.
        if (firstLoad) {
            firstLoad = false;
            lastRefreshTime = now;
        }
        startAnimation();
    }

    /**
     * -1 in any numeric argument means keep the RewardInfo default; type is always set. For
     * example (50, -1, -1, 2) sets only goldCount 50 and type 2.
     */
    private RewardInfo createRewardBean(int goldCount, int totalGoldCount, double totalMoney, int type) {
        RewardInfo rewardInfo = new RewardInfo();

        if (goldCount != -1) {
            rewardInfo.goldCount = goldCount;
        }

        if (totalGoldCount != -1) {
            rewardInfo.totalGoldCount = totalGoldCount;
        }
        if (totalMoney != -1) {
            rewardInfo.totalMoney = totalMoney;
        }
        rewardInfo.type = type;
        return rewardInfo;
    }

    /**
     * Only stops the ripple; data, listeners and the observer registration stay in place.
     */
    public void onPause() {
        pauseAnimation();
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException. The observer
     * registered here stays until onDestroy removes it.
     */
    private void init(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.view_sleep, this);
        initViews();
        EventDispatcher.getInstance().addObserver(this);
    }

    // 为波纹图片添加缩放与透明度动画
    private void setupWaveAnimators(final ImageView view, int delay) {
        // Appends three infinite animators (scaleX, scaleY, alpha) with the same start delay to
        // the shared animators list, which playWaveAnimation then hands to the set.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        // The index is multiplied by waveDelay: 0 gives no delay, 1 gives 800 ms.
        animatorX.setStartDelay(delay * waveDelay);
        animatorX.setDuration(waveDuration);
        animators.add(animatorX);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setStartDelay(delay * waveDelay);
        animatorY.setDuration(waveDuration);
        animators.add(animatorY);
        // While scaling from 1.0 to 1.3 the image fades from fully opaque to invisible, and
        // RESTART snaps it back to full size and opacity for the next cycle.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        animatorAlpha.setDuration(waveDuration);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlpha.setRepeatMode(ValueAnimator.RESTART);
        animatorAlpha.setStartDelay(delay * waveDelay);
        animators.add(animatorAlpha);
    }

    /**
     * Confirming the unlock dialog plays a reward video; the overload given a RewardVideoError
     * shows a retry toast. The other overload reports the track by musicId, and only a successful
     * report clears its fee flag in place, redraws the list and posts event 35. Choosing to wait
     * does nothing.
     */
    private void showUnlockDialog(final MusicDetailBean musicBean) {
        DialogUtils.showUnlockDialog(activity, new DialogUtils.ExchangeListener() {
            @Override
            public void onExchange() {
                RewardDialogHelper.showRewardVideo(activity, new h() {
                    @Override
                    public void a(RewardVideoError rewardVideoError) {
                        ToastHelper.showStringLong("视频播放异常，请稍后重试");
                    }

                    @Override
                    public void a(i rewardVideoAdInfo) {
                        // A failed report leaves hasFee unchanged, so the track still opens the
                        // unlock dialog on the next tap.
                        SleepRequests.reportMusicPlayed(musicBean.getMusicId(), new SleepRequests.ActionCallback() {
                            @Override
                            public void onSuccess() {
                                ToastHelper.showResStringLong(R.string.sleep_music_unlock_fail);
                                musicBean.setHasFee(false);
                                adapter.notifyDataSetChanged();
                                EventDispatcher.getInstance().postEvent(35);
                            }

                            @Override
                            public void onError() {
                                ToastHelper.showResStringLong(R.string.sleep_hint_music);
                            }
                        });
                    }
                });
            }

            @Override
            public void onWaitExchange() {

            }
        }).show();
    }

    /**
     * Non-VIP users go to login. With no home record the entry bean carries only the track list
     * and a false star flag; otherwise it also carries ratios, star count, the tapped position and
     * whether sleep_status is 2.
     */
    private void openSleepMusic(boolean playMusic, int position) {
        if (CommonParams.isVip()) {
            SleepMusicEnterBean enterBean = new SleepMusicEnterBean();
            if (homeBean != null) {
                boolean fallAsleep = homeBean.getSleep_status() == 2;
                enterBean.setPlayMusic(playMusic);
                enterBean.setStarRatio(homeBean.getStar_ratio());
                enterBean.setCoinRatio(homeBean.getCoin_ratio());
                enterBean.setCurrentStarNum(homeBean.getStar());
                enterBean.setMusicPosition(position);
                enterBean.setSleeping(fallAsleep);
            }
            enterBean.setMusicDetailBeans(musicList);
            // Evaluated at tap time, so it reflects the bubbles as currently shown; sleep_status 2
            // makes it false.
            enterBean.setHasStarData(hasVisibleBubbles());
            SleepMusicActivity.start2(activity, enterBean);
        } else {
            LoginActivity.startLogin(activity);
        }
    }

    /**
     * Runs after inflation from init; it wires the adapter to musicList and builds, but does not
     * start, the ripple animators.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        sleepStatusLayout = (LinearLayout) findViewById(R.id.ll_sleep_status);
        statusBarLayout = (FrameLayout) findViewById(R.id.fl_statusbar);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titleBar);
        titleText = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        contentText = (TextView) findViewById(R.id.tv_content);
        hintMusicText = (TextView) findViewById(R.id.tv_hint_music);
        sleepStatusText = (TextView) findViewById(R.id.tv_sleep_status);
        reportImage = (ImageView) findViewById(R.id.iv_sleep_report);
        hornImage = (ImageView) findViewById(R.id.iv_horn);
        wave1Image = (ImageView) findViewById(R.id.iv_wave1);
        wave2Image = (ImageView) findViewById(R.id.iv_wave2);
        bubbleOne = (SleepBubbleView) findViewById(R.id.sbv_one);
        bubbleTwo = (SleepBubbleView) findViewById(R.id.sbv_two);
        bubbleThree = (SleepBubbleView) findViewById(R.id.sbv_three);
        bubbleFour = (SleepBubbleView) findViewById(R.id.sbv_four);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sunImage = (ImageView) findViewById(R.id.sleep_sun_ImageView);
        titleText.setText("睡觉赚金币");
        View viewStatusbar = findViewById(R.id.view_statusbar);
        ScreenUtils.fitStatusBar(activity, viewStatusbar);

        refreshLayout.setColorSchemeResources(R.color.sleep_home_bg_startColor);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(25), DensityUtils.dpToPx(10)));
        adapter = new MusicListAdapter(activity, musicList);
        recyclerView.setAdapter(adapter);
        // Stays hidden until loadMusicList or updateNightMode sees a non-empty track list.
        hintMusicText.setVisibility(GONE);

        nicknameText.setOnClickListener(this);
        reportImage.setOnClickListener(this);
        sleepStatusLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Only assembles the set; startAnimation, called from onResume, starts it.
        playWaveAnimation();
        adapter.setOnItemClickListener(new MusicListAdapter.OnMusicItemClickListener() {
            @Override
            public void onItemClick(int position, MusicDetailBean musicBean) {
                // Locked tracks go through the unlock dialog; free ones open the player set to
                // autoplay at the tapped position.
                if (musicBean.isHasFee()) {
                    showUnlockDialog(musicBean);
                } else {
                    openSleepMusic(true, position);
                }
            }
        });
    }

    /**
     * defaultHint is set before the requests start because the non-VIP branch of loadSleepHome
     * reads it straight away and the home callbacks read it later.
     */
    private void refreshData() {
        // 解析轮询配置的睡前描述
        ArrayList<String> list = NumberUtils.parseStringList(SpUtils.getString3("polling_sleep_des_text", ""));
        // The day number is treated as 1-based: entry i-1 is read only when the list has at least
        // i entries. For i = 3 a three-entry list gives index 2, while a shorter list or an empty
        // entry keeps the skip_news string.
        int i = TimeUtils.getDayOfWeek(System.currentTimeMillis());
        defaultHint = ResourceUtils.getString(R.string.skip_news);
        if (list != null && list.size() >= i) {
            String text = list.get(i - 1);
            if (!TextUtils.isEmpty(text)) {
                defaultHint = text;
            }
        }
        loadSleepHome();
        loadMusicList();
        updateNightMode();
    }

    @Override
    public void onRefresh() {
        // Only loadSleepHome clears the spinner, in its callbacks or in its non-VIP branch;
        // loadMusicList never touches it.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * For VIP users both outcomes stop the spinner and update the header; on success the bean is
     * stored and the bubbles rebound before updateUserInfo reads homeBean. Other users get a
     * logged-out header, hidden bubbles and an enabled nickname so a tap opens login.
     */
    private void loadSleepHome() {
        if (CommonParams.isVip()) {
            SleepRequests.fetchSleepHome(new SleepRequests.HomeCallback() {
                @Override
                public void onSuccess(SleepHomeBean bean) {
                    refreshLayout.setRefreshing(false);
                    homeBean = bean;
                    setSleepBubble(bean);

                    updateUserInfo();
                }

                @Override
                public void onFailure(String msg) {
                    refreshLayout.setRefreshing(false);
                    updateUserInfo();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastHelper.showStringLong(msg);
                    }
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            nicknameText.setText(ResourceUtils.getString(R.string.request_failed));
            nicknameText.setEnabled(true);
            hornImage.setVisibility(GONE);
            contentText.setText(defaultHint);
            sleepStatusText.setText(ResourceUtils.getString(R.string.sleep_stars_add));
            hideBubbles();
        }
    }

    /**
     * Success replaces the list contents and an empty result hides the hint; onError keeps
     * whatever was shown before.
     */
    private void loadMusicList() {
        SleepRequests.fetchMusicList(new SleepRequests.MusicListCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(List<MusicDetailBean> list) {
                musicList.clear();
                musicList.addAll(list);
                if (adapter != null && musicList.size() > 0) {
                    if (hintMusicText.getVisibility() != VISIBLE) {
                        hintMusicText.setVisibility(VISIBLE);
                    }
                    adapter.setNightMode(nightMode);
                    adapter.notifyDataSetChanged();
                } else {
                    hintMusicText.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Returns true only when the day/night mode flipped and the styling was applied; an unchanged
     * mode returns false and touches no view.
     */
    private boolean updateNightMode() {
        boolean isNight = TimeUtils.isNight();
        if (nightMode != isNight) {
            nightMode = isNight;
        } else {
            return false;
        }

        if (nightMode) {
            rootLayout.setBackgroundResource(R.drawable.bg_night_sleep);
            nicknameText.setTextColor(ResourceUtils.getColor(R.color.sleep_night_color_1));
            contentText.setTextColor(ResourceUtils.getColor(R.color.sleep_night_color_2));
            hintMusicText.setTextColor(ResourceUtils.getColor(R.color.sleep_night_color_1));
            reportImage.setImageResource(R.drawable.sleep_night_report);
            hornImage.setImageResource(R.drawable.sleep_night_horn);
            sunImage.setImageResource(R.drawable.sleep_moon);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_day_sleep);
            nicknameText.setTextColor(ResourceUtils.getColor(R.color.sleep_day_color_1));
            contentText.setTextColor(ResourceUtils.getColor(R.color.sleep_day_color_2));
            hintMusicText.setTextColor(ResourceUtils.getColor(R.color.sleep_day_color_1));
            reportImage.setImageResource(R.drawable.sleep_day_report);
            hornImage.setImageResource(R.drawable.sleep_day_horn);
            sunImage.setImageResource(R.drawable.sleep_sun);
        }
        setTitleBar(isNight);
        // The adapter is told the new mode and redrawn only when there are tracks; otherwise the
        // hint is hidden.
        if (adapter != null && musicList.size() > 0) {
            if (hintMusicText.getVisibility() != VISIBLE) {
                hintMusicText.setVisibility(VISIBLE);
            }
            adapter.setNightMode(nightMode);
            adapter.notifyDataSetChanged();
        } else {
            hintMusicText.setVisibility(GONE);
        }
        // Each bubble gets the mode directly, since it is not rebound from data here.
        bubbleOne.setNightMode(nightMode);
        bubbleTwo.setNightMode(nightMode);
        bubbleThree.setNightMode(nightMode);
        bubbleFour.setNightMode(nightMode);
        return true;
    }

    /**
     * Does nothing for non-VIP users. Disabling the nickname stops its clicks, so the login
     * shortcut no longer fires. sleep_status 2 picks the gold text, any other status or a null
     * record the stars text.
     */
    private void updateUserInfo() {
        if (CommonParams.isVip()) {
            AccountManager accountManager = AccountManager.getInstance(activity);
            nicknameText.setText(ResourceUtils.getString(R.string.sleep_gold_hint_content) + accountManager.getNickname());
            nicknameText.setEnabled(false);
            if (homeBean != null && homeBean.getSleep_status() == 2) {
                sleepStatusText.setText(ResourceUtils.getString(R.string.sleep_status_gold));
            } else {
                sleepStatusText.setText(ResourceUtils.getString(R.string.sleep_stars_add));
            }
            updateSleepHint();
        }
    }

    /**
     * A star counts as unclaimed when both star and coin are above 0 and is_got is not 1; null
     * entries are skipped and the first match ends the scan. A null record or no match falls
     * through to the default hint with the horn hidden.
     */
    private void updateSleepHint() {
        if (homeBean != null) {
            // 是否还有未领取的星星
            boolean hasUnclaimed = false;
            List<SleepHomeBean.SleepBubbleBean> list = homeBean.getStar_list();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SleepHomeBean.SleepBubbleBean bean = list.get(i);
                    if (bean != null && bean.getStar() > 0 && bean.getCoin() > 0 && bean.getIs_got() != 1) {
                        hasUnclaimed = true;
                        break;
                    }
                }
            }
            if (hasUnclaimed) {
                hornImage.setVisibility(VISIBLE);
                contentText.setText(ResourceUtils.getString(R.string.sleep_default_hint_content));
                return;
            }
        }
        hornImage.setVisibility(GONE);
        contentText.setText(defaultHint);
    }

    /**
     * False with no home record or while asleep (status 2), even though status 2 shows all four
     * bubbles.
     */
    private boolean hasVisibleBubbles() {
        return homeBean != null && homeBean.getSleep_status() != 2 && (bubbleOne.getVisibility() == VISIBLE || bubbleTwo.getVisibility() == VISIBLE
                || bubbleThree.getVisibility() == VISIBLE || bubbleFour.getVisibility() == VISIBLE);
    }

    private void hideBubbles() {
        bubbleOne.setVisibility(GONE);
        bubbleTwo.setVisibility(GONE);
        bubbleThree.setVisibility(GONE);
        bubbleFour.setVisibility(GONE);
    }

    /**
     * AnimatorSet.setDuration and setInterpolator apply to every child, while each child's own
     * start delay still keeps the second ripple offset.
     */
    private void playWaveAnimation() {
        setupWaveAnimators(wave1Image, 0);
        setupWaveAnimators(wave2Image, 1);
        waveAnimatorSet.setDuration(waveDuration);
        waveAnimatorSet.setInterpolator(new LinearInterpolator());
        waveAnimatorSet.playTogether(animators);
    }

    /**
     * The animating flag keeps repeated onResume calls from restarting a running set. On API 19
     * and later a set paused by pauseAnimation resumes where it stopped; otherwise it starts from
     * the beginning.
     */
    private void startAnimation() {
        if (!animating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && paused) {
                waveAnimatorSet.resume();
            } else {
                waveAnimatorSet.start();
            }
            animating = true;
        }
    }

    /**
     * AnimatorSet.pause exists only from API 19, so older devices end the set and clear paused,
     * which makes the next startAnimation restart it.
     */
    private void pauseAnimation() {
        if (animating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                waveAnimatorSet.pause();
                paused = true;
            } else {
                waveAnimatorSet.end();
                paused = false;
            }
            animating = false;
        }
    }

    /**
     * Hiding all bubbles first keeps positions missing from the response hidden. Status 2 shows
     * all four bound to one shared empty bean. Otherwise position_type 1 to 4 picks a bubble and
     * other values are skipped; if two entries share a position, the later one is bound last and
     * wins.
     */
    private void setSleepBubble(SleepHomeBean bean) {
        hideBubbles();
        int sleepStatus = bean.getSleep_status();
        int starRatio = bean.getStar_ratio();
        int coinRatio = bean.getCoin_ratio();
        // 睡眠中时四个气泡都显示空数据
        if (sleepStatus == 2) {
            SleepHomeBean.SleepBubbleBean emptyBubble = new SleepHomeBean.SleepBubbleBean();
            bubbleOne.setVisibility(VISIBLE);
            bubbleOne.bind(emptyBubble, sleepStatus, starRatio, coinRatio, nightMode);
            bubbleTwo.setVisibility(VISIBLE);
            bubbleTwo.bind(emptyBubble, sleepStatus, starRatio, coinRatio, nightMode);
            bubbleThree.setVisibility(VISIBLE);
            bubbleThree.bind(emptyBubble, sleepStatus, starRatio, coinRatio, nightMode);
            bubbleFour.setVisibility(VISIBLE);
            bubbleFour.bind(emptyBubble, sleepStatus, starRatio, coinRatio, nightMode);
        } else {
            List<SleepHomeBean.SleepBubbleBean> list = bean.getStar_list();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    SleepHomeBean.SleepBubbleBean bubbleBean = list.get(i);
                    SleepBubbleView bubbleView;
                    switch (bubbleBean.getPosition_type()) {
                        case 1:
                            bubbleView = bubbleOne;
                            break;
                        case 2:
                            bubbleView = bubbleTwo;
                            break;
                        case 3:
                            bubbleView = bubbleThree;
                            break;
                        case 4:
                            bubbleView = bubbleFour;
                            break;
                        default:
                            continue;
                    }
                    bubbleView.setVisibility(VISIBLE);
                    bubbleView.bind(bubbleBean, sleepStatus, starRatio, coinRatio, nightMode);
                }
            }
        }
    }

    /**
     * The status bar stays transparent in both modes; only the title colour and the back arrow
     * icon change.
     */
    private void setTitleBar(boolean isNight) {
        if (isNight) {
            statusBarLayout.setBackgroundColor(ResourceUtils.getColor(com.pelraria.business.R.color.transparent));
            titleText.setTextColor(Color.WHITE);
            backImage.setImageResource(R.drawable.check_in_back_arrow);
        } else {
            statusBarLayout.setBackgroundColor(ResourceUtils.getColor(com.pelraria.business.R.color.transparent));
            titleText.setTextColor(Color.BLACK);
            backImage.setImageResource(R.drawable.back);
        }
    }

    /**
     * Must be called when the host goes away: it stops the infinite animators and removes this
     * view from the dispatcher's observers.
     */
    public void onDestroy() {
        waveAnimatorSet.cancel();
        EventDispatcher.getInstance().deleteObserver(this);
    }

    /**
     * Result callback from MusicApi: it clears the stored star snapshot, then reloads. A non-empty
     * message is only toasted and shows no reward dialog, and a reward of 0 or less with no
     * message only reloads.
     */
    @Override
    public void onSuccess(boolean showReward, int reward, String msg) {
        saveStarTimestamp();
        refreshData();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showStringLong(msg);
        } else {
            if (reward > 0) {
                // Passes the current coin and money balance with type 2; no -1 placeholders are
                // used here.
                final RewardInfo rewardInfo = createRewardBean(reward, BalanceManager.getInstance().getCoins(),
                        BalanceManager.getInstance().getMoney(), 2);
                rewardInfo.actionId = "5";
                RewardDialogHelper.showSleepDoubleReward(activity, rewardInfo, new RewardListener() {

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onConfirm() {
                        RewardDialogHelper.showRewardVideo(activity, new h() {
                            @Override
                            public void a(RewardVideoError reason) {
                                ToastHelper.showStringLong("视频播放异常，请稍后重试");
                            }

                            @Override
                            public void a(i rewardVideoAdInfo) {
                                // Coins are claimed only when rewardVideoAdInfo.a() returns true;
                                // otherwise a failure toast is shown.
                                if (rewardVideoAdInfo.a()) {
                                    MusicApi.claimCoins(new MusicApi.CoinCallback() {
                                        @Override
                                        public void onCoins(final int coins) {
                                            // The same RewardInfo is switched to type 3 for the
                                            // follow-up dialog, and the claimed coins reach the
                                            // local balance only when that dialog is dismissed.
                                            rewardInfo.type = 3;
                                            RewardDialogHelper.showSleepWithoutAdv(activity, rewardInfo, null, new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    BalanceManager.getInstance().addCoins(coins);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastHelper.showStringLong(!TextUtils.isEmpty(msg) ? msg : "获取奖励失败");
                                        }
                                    });
                                } else {
                                    ToastHelper.showStringLong("获取奖励失败");
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Called before the throttle check, so it also receives clicks that ClickUtils then drops.
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_nickname:
                if (!CommonParams.isVip()) {
                    LoginActivity.startLogin(activity);
                }
                break;
            case R.id.iv_sleep_report:
                if (CommonParams.isVip()) {
                    ActivityUtils.startActivity(activity, SleepReportActivity.class);
                } else {
                    LoginActivity.startLogin(activity);
                }
                break;
            case R.id.ll_sleep_status:
                // With unclaimed bubbles visible, a confirmation dialog comes first; otherwise the
                // player opens directly without autoplay.
                if (hasVisibleBubbles()) {
                    showStatusDialog();
                } else {
                    openSleepMusic(false, 0);
                }
                break;
            case R.id.iv_back:
                activity.finish();
                break;
        }
    }

    /**
     * Only the wait choice acts, opening the player without autoplay; the exchange choice does
     * nothing.
     */
    private void showStatusDialog() {
        DialogUtils.showExchangeDialog(activity, new DialogUtils.ExchangeListener() {
            @Override
            public void onExchange() {

            }

            @Override
            public void onWaitExchange() {
                openSleepMusic(false, 0);
            }
        }).show();
    }

    /**
     * Both values are reset to 0 under keys suffixed with the current nickname, so each account's
     * stored values are kept apart.
     */
    private void saveStarTimestamp() {
        String key = CommonParams.getNickname();
        SpUtils.putLong2("last_destroy_star_time" + key, 0L);
        SpUtils.putInt2("last_star_num" + key, 0);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not ActionParam are ignored, and so are type numbers with no case
        // below.
        if (arg instanceof ActionParam) {
            ActionParam actionParam = (ActionParam) arg;
            int type = actionParam.getType();

            switch (type) {
                case 2:
                case 6:
                case 12:
                case 16:
                case 18:
                case 19:
                case 36:
                    refreshData();
                    break;
                case 34:
                    // This view is the callback, so the result comes back through onSuccess or
                    // onFailure. Both of those refresh the page.
                    MusicApi.reportSleepState(false, this);
                    break;
                case 35:
                    // 音乐已解锁
                    Object data = actionParam.getData();
                    if (data instanceof MusicDetailBean) {
                        MusicDetailBean musicBean = (MusicDetailBean) data;
                        // IDs are compared with TextUtils.equals, which tolerates nulls; only the
                        // first match is unlocked, and the list is redrawn even when nothing
                        // matched.
                        for (MusicDetailBean detailBean : musicList) {
                            if (TextUtils.equals(detailBean.getMusicId(), musicBean.getMusicId())) {
                                detailBean.setHasFee(false);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * A failed report still reloads the page; an empty message falls back to a generic toast.
     */
    @Override
    public void onFailure(String msg) {
        refreshData();
        ToastHelper.showStringLong(TextUtils.isEmpty(msg) ? "出错啦!" : msg);
    }

}
