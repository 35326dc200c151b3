/*
 * Runs the sleep music screen: it reads an entry bean from the intent, restores the star count,
 * builds the views, copies the bean's track list and then starts either playback or the
 * sleep-state report. A TimedMessageHandler drives the star counter: its what==100 branch adds
 * stars and calls scheduleTick again, and its what==101 branch hides the bottom panel. Choosing a
 * track either opens a reward-video unlock for paid tracks or plays a cached file or a URL; the
 * player's onReady starts a countdown that pauses playback when it ends. onPause saves the time
 * and star count, which both the tick handler and the next entry use to add the seconds spent
 * away.
 */
package com.pelraria.busniess.sleep.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.sleep.music.MusicApi;
import com.pelraria.busniess.sleep.music.SleepRequests;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.bean.SleepMusicEnterBean;
import com.pelraria.busniess.sleep.util.RevealAnimator;
import com.pelraria.busniess.sleep.util.SleepFiles;
import com.pelraria.busniess.sleep.view.adapter.MusicDownloadAdapter;
import com.pelraria.busniess.sleep.view.dialog.SleepSettingDialog;
import com.pelraria.busniess.sleep.view.widget.BottomSettingView;
import com.pelraria.busniess.sleep.view.widget.LongPressTextView;
import com.pelraria.busniess.sleep.view.widget.MusicPlayer;
import com.pelraria.busniess.sleep.view.widget.SleepCutDownView;
import com.pelraria.busniess.sleep.view.widget.SleepMusicControlView;
import com.pelraria.busniess.sleep.view.widget.SleepWaveView;
import com.pelraria.busniess.sleep.view.widget.TimedMessageHandler;
import com.pelraria.busniess.sleep.view.widget.TranslateImageView;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠码头-睡眠音乐页
 */
public class SleepMusicActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener, MusicApi.ResultCallback, MusicDownloadAdapter.OnDownloadClickListener, SleepSettingDialog.OnTimeSelectListener, LongPressTextView.OnPressListener, SleepCutDownView.OnFinishListener, SleepMusicControlView.OnMusicViewClickListener, MusicPlayer.PlayerCallback {
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private int maxRadius;//展开的最大圆形半径
    private AudioManager audioManager;
    private boolean sleeping;//是否正在睡眠中
    private boolean started;//是否已经开始播放
    private int starNum;//当前获得的星星数目
    private boolean focusPaused;//失去焦点时播放音乐被暂停了

    private TimedMessageHandler starHandler;//计算星星数目的handler
    private long pauseTime;//进入后台的时间,大于0表示暂停了

    //UI
    private SleepCutDownView cutDownView;//倒计时
    private SleepMusicControlView musicControlView;//播放器控制
    private SleepWaveView waveView;//音波

    private RelativeLayout rootLayout;//根
    private TextView starNumTextView;//左上角星星数目
    private LongPressTextView pressTextView;//调用时间
    private TextView tipsTextView;//限制说明

    private ImageView bgImageView;//背景
    private ImageView triangleImageView;//三角形，显示限制说明

    private BottomSettingView bottomSettingView;//选中布局
    private TranslateImageView bottomArrowImageView;//选中箭头
    private SleepSettingDialog settingDialog;//设置时间dialog
    private boolean resumed;//标记onResume

    private CountDownTimer countDownTimer;//倒计时

    private SleepMusicEnterBean enterBean;//入口参数
    private List<MusicDetailBean> musicList = new ArrayList<>();//音乐列表

    private MusicPlayer musicPlayer;//播放器
    /**
     * -1 means no track has been chosen yet, so the first playMusic call for any index, including
     * 0, is treated as a new track.
     */
    private int currentIndex = -1;//当前播放音乐的index

    /**
     * Set by the countdown's onFinish and cleared by startCountDown; while true, starting playback
     * again restarts a full countdown from the saved default.
     */
    private boolean countDownFinished;//是否倒计时完毕

    /**
     * The bean goes in under "sleep_info_bean", the key parseIntent reads. On API 21 and above,
     * zero transition animations are requested, which leaves the circular reveal started on attach
     * as the visible entrance.
     */
    public static void start2(Activity activity, SleepMusicEnterBean bean) {
        Intent intent = new Intent(activity, SleepMusicActivity.class);
        intent.putExtra("sleep_info_bean", bean);
        activity.startActivity(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_with_music);

        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // The screen diagonal is the radius that covers the whole screen from any centre inside
        // it, e.g. 1080x1920 gives sqrt(1166400 + 3686400) ≈ 2202.9, truncated to 2202.
        maxRadius = (int) Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);

        starHandler = new TimedMessageHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    // A non-zero pauseTime means the screen was in the background since onPause.
                    // Every second spent there becomes one star, e.g. 90 s away adds 90, and
                    // pauseTime is then cleared so those seconds are counted only once.
                    if (pauseTime != 0) {
                        //刚进入前台时更新
                        int addNum = (int) ((System.currentTimeMillis() - pauseTime) / 1000);
                        starNum += addNum;
                        pauseTime = 0;
                    }
                    // One more star for this tick itself, then the label is refreshed and the next
                    // tick is scheduled, so the count keeps climbing until cancelTick.
                    starNum++;
                    starNumTextView.setText("+" + starNum);
                    scheduleTick();
                } else if (msg.what == 101) {
                    //隐藏底部浮上去的view
                    bottomSettingView.hide();
                }
            }
        };
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The order matters: initViews reads enterBean through showTips, loadMusicList fills
        // bottomSettingView, and initPlayState needs both the list and the views to exist.
        parseIntent();
        initViews();
        loadMusicList();
        initPlayState();
    }

    /**
     * 解析入口参数
     */
    private void parseIntent() {
        Serializable arg = getIntent().getSerializableExtra("sleep_info_bean");
        // A missing extra falls back to a default bean rather than failing, so every later
        // enterBean call has an object to read.
        enterBean = arg == null ? new SleepMusicEnterBean() : (SleepMusicEnterBean) arg;
        sleeping = enterBean.isSleeping();

        int currentStarNum = enterBean.getCurrentStarNum();
        // Only when the caller passed zero stars while sleeping is the saved count restored. The
        // prefs keys carry the nickname, so each user has their own record. Example: 50 saved
        // stars and 120 s since onPause gives 170.
        if (sleeping && currentStarNum == 0) {
            //从本地记录恢复星星数目
            long lastTime = SpUtils.getLong2("last_destroy_star_time" + CommonParams.getNickname(), 0);
            int starNum = SpUtils.getInt2("last_star_num" + CommonParams.getNickname(), 0);
            // With nothing saved, this returns before the assignment below, leaving the field at
            // its default of 0. The local starNum shadows the field here.
            if (starNum == 0) return;
            currentStarNum = (int) (starNum + (System.currentTimeMillis() - lastTime) / 1000);
        }

        starNum = currentStarNum;

    }

    /**
     * 初始化播放状态
     */
    private void initPlayState() {
        boolean playMusic = enterBean.isPlayMusic();
        if (playMusic) {
            // With playMusic set, the entry position is played at once. Star ticking starts only
            // if already sleeping; otherwise the label invites the user to sleep, and the press
            // view is limited to clicks.
            selectMusic(enterBean.getMusicPosition());
            if (sleeping) {
                starHandler.scheduleTick();
                pressTextView.setOnlyClick(false);
            } else {
                pressTextView.setOnlyClick(true);
                starNumTextView.setText("睡觉赚金币");
            }
        } else {
            if (sleeping) {
                starHandler.scheduleTick();
            } else {
                // Neither sleeping nor playing: the sleep state is reported, and onSuccess then
                // sets sleeping and starts the star ticks.
                MusicApi.reportSleepState(true, this);
            }
            pressTextView.setOnlyClick(false);
            // Shows the first track's cover and name without playing it.
            loadCover(0, true);
        }
        long value = SpUtils.getLong2("today_first_in_music", 0);
        boolean curDay = TimeUtils.isToday(value);
        // The panel opens automatically on the first visit of each day: a stored value of 0 means
        // never visited, and a timestamp that is not today means a new day. The timestamp is
        // rewritten before the panel shows.
        boolean popLatter = value == 0 || !curDay;
        if (popLatter) {
            SpUtils.putLong2("today_first_in_music", System.currentTimeMillis());
        }

        if (popLatter) {//今日第一次进来，随手弹出bottom
            showBottomPanel();
        }
    }

    /**
     * 加载音乐列表
     */
    private void loadMusicList() {
        // Copies the entry bean's tracks into this activity's own list, so index positions used by
        // selectMusic and loadCover refer to this list.
        musicList.clear();
        if (enterBean.getMusicDetailBeans() != null) musicList.addAll(enterBean.getMusicDetailBeans());
        bottomSettingView.setDataList(musicList);

        // With no tracks, the arrow that opens the panel is hidden and the name shows a failure
        // message; selectMusic and loadCover then return early on their size checks.
        if (musicList.isEmpty()) {
            bottomArrowImageView.setVisibility(View.GONE);
            musicControlView.setMusicName("音乐获取失败");
        }
    }

    private void initViews() {
        cutDownView = findViewById(R.id.sleep_music_SleepCutDownView);
        musicControlView = findViewById(R.id.sleep_music_SleepMusicControlView);
        waveView = findViewById(R.id.sleep_music_SleepWaveView);
        rootLayout = findViewById(R.id.sleep_root_RelativeLayout);
        LinearLayout llCenter = findViewById(R.id.sleep_music_content_LinearLayout);
        bottomArrowImageView = findViewById(R.id.show_bottom_arrow_ImageView);
        bottomSettingView = findViewById(R.id.sleep_music_BottomSettingView);
        RelativeLayout rlRule = findViewById(R.id.sleep_music_rule_rl);
        bgImageView = findViewById(R.id.sleep_music_bg_ImageView);
        ImageView closeIcon = findViewById(R.id.sleep_close_ImageView);
        ImageView helpIcon = findViewById(R.id.sleep_help_rule_ImageView);
        triangleImageView = findViewById(R.id.sleep_triangle_ImageView);
        tipsTextView = findViewById(R.id.tips_TextView);
        starNumTextView = findViewById(R.id.sleep_tips_num_TextView);
        pressTextView = findViewById(R.id.sleep_LongPressTextView);

        settingDialog = new SleepSettingDialog(this);

        // Margins scale with screen height, e.g. on a 1920 px screen 0.09595203 gives 184 px and
        // 0.17991005 gives 345 px.
        applyTopMargin(rlRule, 0.09595203f);
        int centerMarginTop = applyTopMargin(llCenter, 0.17991005f);

        musicPlayer = new MusicPlayer();

        // Placeholder until the first star tick or the not-sleeping text replaces it.
        starNumTextView.setText("计算中");

        closeIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        bindListeners();
        showTips();

        // The centre section's margin is handed on so the entry reveal can centre on the wave
        // view.
        addAttachListener(centerMarginTop);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        musicPlayer.setListener(this);

        musicControlView.setOnMusicViewClickListener(this);

        settingDialog.setOnTimeSelectListener(this);
        bottomArrowImageView.setOnClickListener(this);
        bgImageView.setOnClickListener(this);
        pressTextView.setOnPressListener(this);

        bottomSettingView.setOnHideListener(new BottomSettingView.OnHideListener() {
            @Override
            public void onHide() {
                bottomArrowImageView.showArrow();
            }
        });
        bottomSettingView.setItemClickListener(this);

        cutDownView.setOnFinishCutDown(this);
    }

    /**
     * 显示说明
     */
    private void showTips() {
        SpannableStringBuilder tipsText = new SpannableStringBuilder("");
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sleep_tips_center_textColor));
        tipsText.append("睡觉可以获得星星，");

        // len marks where the ratio text starts, so only that segment, e.g. "100个星星=1金币" for
        // ratios 100 and 1, gets the coloured span.
        int len = tipsText.length();
        String s = String.format("%d个星星=%d金币", enterBean.getStarRatio(), enterBean.getCoinRatio());
        tipsText.append(s);
        tipsText.setSpan(span, len, tipsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsText.append("，睡眠超过一定时间才有效哦！");
        tipsText.append("每日可得星星有上限，具体以结算为准。");
        tipsTextView.setText(tipsText);
    }

    /**
     * 添加上边距
     *
     * @param view
     * @param percentage 占比
     * @return 实际的margin
     */
    private int applyTopMargin(View view, float percentage) {
        // The cast assumes the view sits in a RelativeLayout. The left, right and bottom margins
        // are overwritten with 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int margin = (int) (screenHeight * percentage);
        layoutParams.setMargins(0, margin, 0, 0);
        view.setLayoutParams(layoutParams);
        return margin;
    }

    /**
     * root layout添加监听
     *
     * @param marginTop
     */
    private void addAttachListener(final int marginTop) {
        // The reveal runs each time the root is attached to the window; detaching does nothing.
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                showCoinAnimation(marginTop);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * 展示水波效果
     *
     * @param marginTop
     */
    private void showCoinAnimation(final int marginTop) {
        int cx = (int) (screenWidth / 2f);
        // The reveal centre is horizontally mid-screen and vertically half of the wave view's
        // resized width below the centre section's top margin, e.g. margin 345 and width 600 on a
        // 1080 px screen give (540, 645). It grows from radius 0 to maxRadius.
        int cy = marginTop + waveView.getReSizeWidth() / 2;
        RevealAnimator.revealLater(rootLayout, cx, cy, 0, maxRadius);
    }

    /**
     * 显示设置时间的dialog
     */
    private void showSettingDialog() {
        // The guard keeps the dialog from being shown on an activity that is already finishing or
        // destroyed.
        if (settingDialog != null && !isFinishingOrDestroyed()) {
            settingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open time dialog; only a second press starts the exit.
        if (settingDialog.isShowing()) {
            settingDialog.dismiss();
        } else {
            showExitDialog();
        }
    }

    /**
     * 展示退出的水波
     */
    private void showExitDialog() {
        // The player is released before the reverse reveal, so sound stops as the shrink begins.
        musicPlayer.release();

        // Example at density 3 on a 1920 px screen: (1920 − 816) / 2 + 336 = 888. The circle
        // shrinks from maxRadius to 0 around this point.
        int cy = (screenHeight - DensityUtils.dpToPx(272)) / 2 + DensityUtils.dpToPx(112);

        RevealAnimator.revealAndFinish(this, rootLayout, (int) (screenWidth / 2f), cy, maxRadius, 0);
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        int i = v.getId();
        if (i == R.id.show_bottom_arrow_ImageView) {
            showBottomPanel();
        } else if (i == R.id.sleep_close_ImageView) {
            showExitDialog();
        } else if (i == R.id.sleep_help_rule_ImageView) {
            //隐藏或显示提示
            boolean show = triangleImageView.getVisibility() != View.VISIBLE;
            setTriangleVisible(show);
        } else if (i == R.id.sleep_music_bg_ImageView) {
            setTriangleVisible(false);
        }
    }

    /**
     * 设置“睡觉说明”显示隐藏状态
     * @param visible
     */
    private void setTriangleVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        triangleImageView.setVisibility(visibility);
        tipsTextView.setVisibility(visibility);
    }

    /**
     * 展示底部弹层
     */
    private void showBottomPanel() {
        bottomSettingView.show();
        bottomArrowImageView.hideArrow();
        // Opening the panel also calls scheduleLongTick on the star handler, the same call made by
        // playMusic, onReady and onResume.
        starHandler.scheduleLongTick();
    }

    /**
     * 选择音乐
     *
     * @param index 音乐在列表中的位置
     */
    private void selectMusic(int index) {
        // Guards against indexes past the end, e.g. size 3 with index 3 gives 2 < 3 and returns.
        // Paid tracks go to the unlock flow and are not played here.
        if (musicList.size() - 1 < index) return;
        MusicDetailBean bean = musicList.get(index);
        if (bean.isHasFee()) {
            unlockMusic(bean);
        } else {
            //正常播放逻辑:有缓存文件,播放缓存文件;没有缓存文件,播放网络文件,并下载文件
            String fileName = SleepFiles.guessFileName(bean.getDownloadUrl());

            if (SleepFiles.isFileCached(fileName)) {
                playMusic(index, bean, false);
            } else {
                // An uncached track needs the network. It is streamed from its URL and downloaded
                // under the same guessed name that playMusic later reads, but only if write
                // permission is already granted; without it the track is only streamed.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastHelper.showStringLong("网络不可用");
                } else {
                    playMusic(index, bean, true);
                    if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        SleepFiles.downloadMusic(bean, fileName);
                    }
                }
            }
        }

    }

    /**
     * True while the unlock dialog or reward video is in progress; onAudioFocusChange returns at
     * once while it is set, so focus changes during that flow neither pause nor resume the player.
     */
    private boolean unlocking;

    /**
     * 解锁音乐
     *
     * @param bean
     */
    private void unlockMusic(final MusicDetailBean bean) {
        unlocking = true;
        DialogUtils.showUnlockDialog(this, new DialogUtils.ExchangeListener() {
            @Override
            public void onExchange() {
                // The player is paused for the video and resumed afterwards only if it had been
                // playing before.
                final boolean playing = musicPlayer.isPlaying();
                if (playing) {
                    musicPlayer.pause();
                }
                RewardDialogHelper.showRewardVideo(SleepMusicActivity.this, new h() {
                    @Override
                    public void a(RewardVideoError rewardVideoError) {
                        unlocking = false;
                        if (playing) {
                            musicPlayer.resume();
                        }
                        ToastHelper.showStringLong("视频播放异常，请稍后重试");
                    }

                    @Override
                    public void a(i rewardVideoAd) {
                        // The unlock is reported only when a() returns true; either way playback
                        // resumes and unlocking is cleared.
                        if (rewardVideoAd.a()) {
                            SleepRequests.reportMusicPlayed(bean.getMusicId(), new SleepRequests.ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastHelper.showResStringLong(R.string.sleep_music_unlock_fail);
                                    // After a successful report, the track is marked free, the
                                    // list is redrawn and event 35 is posted with the bean. The
                                    // unlocked track is not started automatically.
                                    bean.setHasFee(false);
                                    bottomSettingView.refreshList();
                                    EventDispatcher.getInstance().postEventWithData(35, bean);
                                }

                                @Override
                                public void onError() {
                                    ToastHelper.showResStringLong(R.string.sleep_hint_music);
                                }
                            });
                        }

                        if (playing) {
                            musicPlayer.resume();
                        }
                        unlocking = false;
                    }
                });
            }

            @Override
            public void onWaitExchange() {
                unlocking = false;
            }
        }).show();
    }

    /**
     * 播放音乐、加载封面
     *
     * @param index
     * @param bean
     */
    private void playMusic(int index, MusicDetailBean bean, boolean useUrl) {
        // All tracks are cleared first so only the chosen one is marked as broadcasting.
        for (MusicDetailBean musicDetailBean : musicList) {
            musicDetailBean.setPause(false);
            musicDetailBean.setBroadCast(false);
        }
        bean.setBroadCast(true);
        musicControlView.setMusicName(bean.getName());
        bottomSettingView.refreshList();
        // Picking the current track again does not restart the player or the cover; it only calls
        // scheduleLongTick.
        if (this.currentIndex == index) {
            starHandler.scheduleLongTick();
        } else {
            this.currentIndex = index;

            if (countDownFinished) {
                // After a finished countdown, a new track starts a fresh one from the saved
                // default, e.g. 30 min gives 1,800,000 ms.
                int cutDown = SpUtils.getInt2("default_cut_down_time", 30);
                startCountDown(cutDown * 60 * 1000);//开始新一轮定时
            }

            if (useUrl) {
                musicPlayer.play(bean.getDownloadUrl());
            } else {
                // Cached files are read from the bgm directory under the same name guessed from
                // the URL when downloading.
                String path = SleepFiles.getBgmDir();
                path = path + SleepFiles.guessFileName(bean.getDownloadUrl());
                musicPlayer.play(path);
            }

            loadCover(index, false);
        }
    }

    @Override
    public void onItemClick(int pos) {
        if (pos < musicList.size()) {
            // Taps past the end of the list, or on the track already selected, are ignored.
            if (currentIndex != pos) {
                selectMusic(pos);
            }
        }
    }

    /**
     * 加载背景图
     *
     * @param index
     * @param checkCache
     */
    private void loadCover(int index, boolean checkCache) {
        if (musicList.size() - 1 < index) return;
        MusicDetailBean bean = musicList.get(index);

        String coverUrl = bean.getLargeImageUrl();

        // A cached cover is loaded from its local path; otherwise the image is loaded from its
        // URL.
        if (SleepFiles.isCoverCached(coverUrl)) {
            coverUrl = SleepFiles.getCoverPath(coverUrl);
            ImageLoader2.loadImage(this, bgImageView, coverUrl);
        } else {
            ImageLoader2.loadImage(this, bgImageView, coverUrl);
        }

        // Only initPlayState passes true, setting the name when no track has been played yet.
        if (checkCache) {
            musicControlView.setMusicName(bean.getName());
        }
    }

    @Override
    public void onReady() {
        requestAudioFocus();
        musicControlView.showPauseIcon();
        starHandler.scheduleLongTick();
        // started makes only the first ready event start the countdown; later tracks depend on
        // playMusic's countDownFinished check.
        if (!started) {
            //第一次加载倒计时
            started = true;
            int cutDown = SpUtils.getInt2("default_cut_down_time", 30);
            startCountDown(cutDown * 60 * 1000);
        }
    }

    @Override
    public void onPlay() {
        if (started) {
            // Pausing gives up audio focus and resuming asks for it again. If the countdown had
            // run out, resuming first restarts it.
            if (musicPlayer.isPlaying()) {
                //暂停
                musicPlayer.pause();
                bottomSettingView.setMusicPaused(true, currentIndex);
                musicControlView.showPlayIcon();
                abandonAudioFocus();
            } else {
                //开始播放
                if (countDownFinished) {
                    //倒计时已经结束了，点击播放时要重新倒计时
                    int cutDown = SpUtils.getInt2("default_cut_down_time", 30);
                    startCountDown(cutDown * 60 * 1000);//开始新一轮定时
                }
                requestAudioFocus();
                musicPlayer.resume();
                bottomSettingView.setMusicPaused(false, currentIndex);
                musicControlView.showPauseIcon();
            }
        } else {
            // Before any track has become ready, the play button starts the entry position instead
            // of toggling.
            selectMusic(enterBean.getMusicPosition());
        }
    }

    @Override
    public void onCutDown() {
        showSettingDialog();
    }

    @Override
    public void onPress() {
        // Holding the press view shows and restarts the cut-down view and hides the player
        // controls; releasing with show false undoes both.
        cutDownView.start();
        cutDownView.restart();
        musicControlView.setVisibility(View.GONE);
    }

    @Override
    public void onRelease(boolean show) {
        if (show) {
            // Entries that come with star data go through the exchange dialog; others report the
            // sleep state directly.
            if (enterBean.isHasStarData()) {
                showExitFlow();
            } else {
                MusicApi.reportSleepState(true, this);
            }
        } else {
            cutDownView.hide();
            cutDownView.reset();
            musicControlView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastHelper.showStringLong(TextUtils.isEmpty(msg) ? "出错啦!" : msg);
    }

    @Override
    public void onSuccess(boolean sleepOnlyPlay, int id, String jsonStr) {
        // pauseTime is cleared so the next tick does not add background seconds on top of the
        // newly started count.
        pauseTime = 0;
        sleeping = true;
        pressTextView.setOnlyClick(false);
        starHandler.scheduleTick();
        EventDispatcher.getInstance().postEvent(36);
    }

    @Override
    public void onCutDownFinished() {
        // Event 34 is posted before the exit reveal starts.
        EventDispatcher.getInstance().postEvent(34);
        showExitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long currentTimeMillis = System.currentTimeMillis();
        // The time and star count are saved so parseIntent can rebuild the count on the next
        // entry; pauseTime lets the tick handler add the gap after returning.
        SpUtils.putLong2("last_destroy_star_time" + CommonParams.getNickname(), System.currentTimeMillis());
        SpUtils.putInt2("last_star_num" + CommonParams.getNickname(), starNum);
        pauseTime = currentTimeMillis;
        starHandler.cancelTick();
        starHandler.cancelLongTick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume is skipped because onCreate has already scheduled what it needs;
        // later resumes restart the star tick only while sleeping.
        if (resumed) {
            if (sleeping) {
                starHandler.scheduleTick();
            }
            starHandler.scheduleLongTick();
        }
        resumed = true;
    }

    @Override
    public void onAudioFocusChange(int i) {
        if (unlocking) return;
        if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || i == AudioManager.AUDIOFOCUS_LOSS) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();

                // focusPaused is set only when the focus loss actually paused playback, so
                // regaining focus never resumes a track the user paused. Other focus codes are
                // ignored.
                focusPaused = true;
                bottomSettingView.setMusicPaused(true, currentIndex);
                musicControlView.showPlayIcon();
            }
        } else if (i == AudioManager.AUDIOFOCUS_GAIN) {
            if (focusPaused) {
                musicPlayer.resume();

                bottomSettingView.setMusicPaused(false, currentIndex);
                musicControlView.showPauseIcon();

                focusPaused = false;
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown(long time) {
        // Any previous timer is cancelled first, so only one countdown runs at a time.
        cancelCountDown();
        countDownFinished = false;
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 1,805,000 ms left gives 1805 s, shown as "30:05".
                long lastSecond = millisUntilFinished / 1000;
                long minute = lastSecond / 60;
                long second = lastSecond % 60;
                String secondStr = second < 10 ? "0" + second : String.valueOf(second);
                String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
                musicControlView.setTimeText(minuteStr + ":" + secondStr);
            }

            @Override
            public void onFinish() {
                countDownFinished = true;
                // The final tick may not reach zero, so the end sets "00:00" explicitly, pauses
                // the player and switches both icons to the paused state.
                musicControlView.setTimeText("00:00");
                musicControlView.showPlayIcon();
                musicPlayer.pause();
                bottomSettingView.setMusicPaused(true, currentIndex);
            }
        }.start();
    }

    /**
     * 停止倒计时
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 显示退出的流程
     */
    private void showExitFlow() {
        DialogUtils.showExchangeDialog(this, new DialogUtils.ExchangeListener() {
            @Override
            public void onExchange() {
                showExitDialog();
            }

            @Override
            public void onWaitExchange() {
                MusicApi.reportSleepState(true, SleepMusicActivity.this);
            }
        }).show();
    }

    /**
     * 获取音频焦点
     */
    private void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 放弃焦点
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    protected boolean shouldWrapContent() {
        return false;
    }

    @Override
    public void onTimeSelected(int min) {
        // Example: 45 gives 2,700,000 ms. The choice is also saved as the default for later
        // countdown restarts.
        startCountDown(min * 60 * 1000);
        SpUtils.putInt2("default_cut_down_time", min);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released, so its onFinish cannot pause a
        // released player.
        cancelCountDown();
        musicPlayer.release();

        abandonAudioFocus();

        if (waveView != null) waveView.stop();
    }
}
