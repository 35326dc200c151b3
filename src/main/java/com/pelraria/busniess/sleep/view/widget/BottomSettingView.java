/*
 * Slide-up bottom panel that shows a horizontal list of music items through a
 * MusicDownloadAdapter. show() makes the panel visible and slides the inner container up from one
 * container-height below, and hide() slides it back down before setting the panel GONE. The hiding
 * and showing flags are set when an animation starts and cleared in its end callback, which keeps
 * hide() from starting a second slide. Item clicks are switched off while sliding out, and a tap
 * on the root area hides the panel.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.busniess.sleep.view.adapter.MusicDownloadAdapter;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSettingView extends RelativeLayout implements View.OnClickListener {
    /**
     * This is the list handed to the adapter, and setDataList clears and refills it rather than
     * assigning a new one.
     */
    private List<MusicDetailBean> musicList = new ArrayList<>();

    /**
     * Shared by both slides and by the delay before item clicks come back after hiding, so each of
     * these lasts 400 ms.
     */
    private static int animDuration = 400;
    private MusicDownloadAdapter musicAdapter;
    private LinearLayout musicContainer;
    /**
     * hiding and showing are true only while the matching animation runs, and hide() does nothing
     * while either one is set.
     */
    private boolean hiding;
    private boolean showing;
    private OnHideListener hideListener;

    public BottomSettingView(Context context) {
        super(context);
        initView(context);
    }

    public BottomSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_sleep_bottom_setting, this);
        RelativeLayout rootRelativeLayout = findViewById(R.id.bottom_root_RelativeLayout);
        musicContainer = findViewById(R.id.bottom_music_LinearLayout);

        RecyclerView musicRecyclerView = findViewById(R.id.bottom_music_RecyclerView);

        musicAdapter = new MusicDownloadAdapter(context, musicList);
        musicRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        musicRecyclerView.setAdapter(musicAdapter);
        rootRelativeLayout.setOnClickListener(this);
    }

    /**
     * 执行动画
     */
    private void slideIn() {
        // The panel turns VISIBLE at once, so a second show() during the slide returns early; only
        // the container is animated.
        setVisibility(VISIBLE);
        showing = true;
        // Y moves from 1.0 to 0.0 of the container's own height, so it rises from just below its
        // resting place into it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                // Clicks are enabled here as well as after hiding, so a show() that starts within
                // the post-hide delay still ends with clicks on.
                musicAdapter.setClickEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        musicContainer.startAnimation(animation);
    }

    /**
     * 消失动画
     */
    private void slideOut() {
        hiding = true;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(animDuration);
        // The hide listener is told when the slide-out starts, not when the panel is gone.
        if (hideListener != null) {
            hideListener.onHide();
        }
        musicAdapter.setClickEnabled(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only here, so during the slide getVisibility() stays VISIBLE and
                // show() returns early.
                setVisibility(GONE);
                hiding = false;
                // Clicks come back 400 ms after the panel is gone, not at once.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        musicAdapter.setClickEnabled(true);
                    }
                }, animDuration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        musicContainer.startAnimation(animation);
    }


    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        slideIn();
    }

    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        // A tap that arrives mid-slide is dropped, not queued, so a hide() during the slide-in
        // leaves the panel shown.
        if (!hiding && !showing) {
            slideOut();
        }
    }

    public void refreshList() {
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        TrackMethodHook.onClick(view);
        final int id = view.getId();
        if (id == R.id.bottom_root_RelativeLayout) {
            hide();
        }
    }

    public void setDataList(List<MusicDetailBean> details) {
        musicList.clear();
        // details must be non-null, because ArrayList.addAll throws on null.
        musicList.addAll(details);
        musicAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(MusicDownloadAdapter.OnDownloadClickListener listener) {
        musicAdapter.setOnItemClickListener(listener);
    }

    public void setMusicPaused(boolean isPaused, int position) {
        // Only positions 0 to size-1 update a bean; with 3 items, positions 0 to 2 do, and 3 or -1
        // are skipped.
        if (position >= 0 && musicList.size() - 1 >= position) {
            musicList.get(position).setPause(isPaused);
        }
        musicAdapter.notifyItemChanged(position);
    }

    public void setOnHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    public interface OnHideListener {
        void onHide();
    }
}
