/*
 * Shows tracks as RecyclerView rows for the download screen, each with a cover image, a name and a
 * state overlay derived from MusicDetailBean flags. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createHolder and bindHolder. bindHolder passes the bean to
 * DownloadViewHolder.bind and installs a click listener that reports the row position to an
 * OnDownloadClickListener. The adapter reads the list it was given without copying it, so callers
 * that change the list or its beans must notify the adapter before rows redraw.
 */
package com.pelraria.busniess.sleep.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

import java.util.List;

/**
 * @Description 下载音频的界面使用
 */
public class MusicDownloadAdapter extends TrackedViewHolderAdapter {
    private List<MusicDetailBean> musicList;
    private Activity activity;
    private LayoutInflater inflater;
    private OnDownloadClickListener listener;
    private boolean clickEnabled = true;


    public MusicDownloadAdapter(Context context, List<MusicDetailBean> list) {
        // The cast requires an Activity context; any other kind of Context throws
        // ClassCastException here.
        activity = (Activity) context;
        musicList = list;
        inflater = LayoutInflater.from(context);
    }


    public MusicDownloadAdapter.DownloadViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_sleep_download_music, parent, false);
        MusicDownloadAdapter.DownloadViewHolder holder = new MusicDownloadAdapter.DownloadViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnDownloadClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(MusicDownloadAdapter.DownloadViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The position captured for the click listener is the one from this bind, and it is what
        // onItemClick receives later.
        MusicDetailBean musicDetailBean = musicList.get(position);
        holder.bind(activity, musicDetailBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // A click reaches the listener only when ClickUtils.canClick() returns true,
                // clickEnabled is true and a listener is set; otherwise it is dropped after the
                // tracking hook has run.
                if (ClickUtils.canClick()) {
                    if (clickEnabled && listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }
        });
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownloadViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class DownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private ImageView stateImage;
        private TextView nameText;
        private View maskView;

        DownloadViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.music_ImageView);
            nameText = (TextView) itemView.findViewById(R.id.music_TextView);
            stateImage = (ImageView) itemView.findViewById(R.id.music_state_ImageView);
            maskView = itemView.findViewById(R.id.music_mask_ImageView);
        }

        /**
         * Every branch sets the visibility of both overlay views, which matters because holders
         * are recycled and would otherwise keep the previous row's mask or icon. Fee takes
         * precedence over playback, so a paid track shows the mask and lock icon whatever its play
         * flags. For a free track with isBroadCast true and isPause true the pause image shows,
         * with isPause false the animated image loads, and with isBroadCast false the state icon
         * is hidden.
         */
        public void bind(final Context context, MusicDetailBean musicDetailBean) {
            ImageLoader2.loadImage(context, coverImage, musicDetailBean.getSmallImageUrl(), R.drawable.sleep_default_music_bg);
            nameText.setText(musicDetailBean.getName());
            if (musicDetailBean.isHasFee()) {
                //需要付费
                maskView.setVisibility(View.VISIBLE);
                stateImage.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, stateImage, R.drawable.music_lock_state);
            } else {
                if (musicDetailBean.isBroadCast()) {
                    //正在播放
                    if (musicDetailBean.isPause()) {
                        ImageLoader2.loadImage(context, stateImage, R.drawable.music_pause_state);
                    } else {
                        ImageLoader2.loadGif(context, stateImage, R.drawable.music_brodcast_state);
                    }
                    stateImage.setVisibility(View.VISIBLE);
                } else {
                    stateImage.setVisibility(View.GONE);
                }
                maskView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnDownloadClickListener {
        public void onItemClick(int position);
    }
}
