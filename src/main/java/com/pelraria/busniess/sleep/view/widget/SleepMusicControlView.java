/*
 * Music control bar with a timer area and a play button. Both clicks go to one
 * OnMusicViewClickListener. The view keeps no play or timer state of its own, and callers push the
 * track name, the timer text and the play or pause icon through its setters.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

public class SleepMusicControlView extends ScaledRelativeLayout implements View.OnClickListener {

    private OnMusicViewClickListener listener;
    private TextView cutDownText;
    private TextView musicNameText;
    private ImageView playButton;

    public SleepMusicControlView(Context context) {
        super(context);
    }

    public SleepMusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SleepMusicControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        inflate(context, R.layout.view_sleep_music_control, this);
        cutDownText = findViewById(R.id.cut_down_TextView);
        RelativeLayout cutDownRelativeLayout = findViewById(R.id.cut_down_RelativeLayout);
        musicNameText = findViewById(R.id.music_name_TextView);
        playButton = findViewById(R.id.music_name_play);
        cutDownRelativeLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Shows the stored value followed by ":00", using 30 if nothing is stored: 30 shows
        // "30:00", 45 shows "45:00", and 0 leaves the layout's text.
        int time = SpUtils.getInt2("default_cut_down_time", 30);
        if (time != 0) {
            cutDownText.setText(time + ":00");
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        final int id = v.getId();
        if (id == R.id.cut_down_RelativeLayout) {
            // With no listener set, taps on either control are ignored.
            if (listener != null) {
                listener.onCutDown();
            }
        } else if (id == R.id.music_name_play) {
            if (listener != null) {
                // Play taps are filtered by ClickUtils.canClick(). Timer taps are not.
                if (ClickUtils.canClick()) {
                    listener.onPlay();
                }
            }
        }
    }

    /**
     * 设置音乐名称
     *
     * @param name 名称
     */
    public void setMusicName(String name) {
        musicNameText.setText(name);
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops forwarding.
     */
    public void setOnMusicViewClickListener(OnMusicViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The text is shown as given, replacing the stored default written in init.
     */
    public void setTimeText(String timeText) {
        cutDownText.setText(timeText);
    }

    /**
     * Only swaps the drawable; callers choose which icon matches the player state.
     */
    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.music_play);
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.music_pause);
    }

    public interface OnMusicViewClickListener {
        void onCutDown();

        void onPlay();
    }
}
