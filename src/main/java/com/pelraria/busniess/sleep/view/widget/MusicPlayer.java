/*
 * Wraps one reusable MediaPlayer that streams a URL on a loop. play creates the player on first
 * use, resets it and starts asynchronous preparation. onPrepared then starts audio only if the
 * playing flag is still set, and notifies the callback. pause and resume flip that flag, and
 * isPlaying reports the flag rather than asking the player. release stops and frees the player and
 * clears the field, so the next play builds a new one.
 */
package com.pelraria.busniess.sleep.view.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelraria.business.common.toast.ToastHelper;

public class MusicPlayer implements MediaPlayer.OnPreparedListener {
    private MediaPlayer player;
    private PlayerCallback listener;
    /**
     * Intended state rather than the player's real state: play sets it before preparation
     * finishes, so isPlaying is already true while the stream is still buffering.
     */
    private boolean playing;

    public void release() {
        try {
            if (player != null) {
                try {
                    // stop can throw IllegalStateException on a player that never finished
                    // preparing; catching it here lets release and the reset of the fields still
                    // run.
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                player.release();
                player = null;
                playing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PlayerCallback callback) {
        this.listener = callback;
    }

    public void play(String url) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(this);
            }
            // Returns a reused player to the idle state, which setDataSource needs before it
            // accepts a second url.
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.prepareAsync(); // prepare自动播放
            player.setLooping(true);
            playing = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure skips the assignment to playing below and shows a long toast
            // instead.
            ToastHelper.showStringLong("播放失败");
        }
    }

    public void pause() {
        try {
            if (playing) {
                playing = false;
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            if (!playing) {
                player.start();
                playing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Playback starts here, not in play, unless pause was called while preparing. The
        // listener learns the track is ready only after this.
        if (playing) {
            player.start();// 播放
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    public interface PlayerCallback {
        void onReady();
    }
}
