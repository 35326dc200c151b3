/*
 * Lists sleep tracks as RecyclerView rows with an icon, a title and a status icon that is a lock
 * for paid tracks and a play symbol otherwise. RecyclerView's onCreateViewHolder and
 * onBindViewHolder forward to createHolder and bindHolder. bindHolder fills the row through
 * MusicItemViewHolder and installs a click listener that passes the position and its bean to an
 * OnMusicItemClickListener. The nightMode flag chooses the title color during binding, so a change
 * affects only rows bound after it.
 */
package com.pelraria.busniess.sleep.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

import java.util.List;

public class MusicListAdapter extends TrackedViewHolderAdapter {
    private List<MusicDetailBean> musicList;
    private Context context;
    private LayoutInflater inflater;
    private OnMusicItemClickListener listener;
    /**
     * Read in MusicItemViewHolder.bind; setNightMode does not rebind, so the adapter must be
     * notified before visible rows change color.
     */
    private boolean nightMode;


    public MusicListAdapter(Context context, List<MusicDetailBean> list) {
        this.context = context;
        musicList = list;
        inflater = LayoutInflater.from(context);
    }


    public MusicListAdapter.MusicItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sleep_music, parent, false);
        MusicListAdapter.MusicItemViewHolder holder = new MusicListAdapter.MusicItemViewHolder(view);
        return holder;
    }

    public void setOnItemClickListener(OnMusicItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(MusicListAdapter.MusicItemViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MusicDetailBean musicDetailBean = musicList.get(position);
        holder.bind(this.context, musicDetailBean);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                // The listener runs only when ClickUtils.canClick() returns true and a listener is
                // set; the bean is fetched from musicList at click time, using the position
                // captured when the row was bound.
                if (ClickUtils.canClick()) {
                    if (listener != null) {
                        listener.onItemClick(position, musicList.get(position));
                    }
                }
            }
        });
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields no rows.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MusicItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class MusicItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private ImageView iconImage;
        private ImageView statusImage;
        private TextView topicText;

        public MusicItemViewHolder(View v) {
            super(v);

            rootLayout = (LinearLayout) v.findViewById(R.id.ll_root);
            iconImage = (ImageView) v.findViewById(R.id.iv_music_icon);
            statusImage = (ImageView) v.findViewById(R.id.iv_play_statu_icon);
            topicText = (TextView) v.findViewById(R.id.tv_music_topic);
        }

        /**
         * Each call sets the icon, title color, status icon and text again, so a recycled holder
         * keeps nothing from its previous row. For example, a bean with hasFee true bound in night
         * mode gets the lock icon and the night title color.
         */
        public void bind(final Context context, MusicDetailBean musicDetailBean) {
            // With a null or empty thumbnail URL, no load starts and the icon view is cleared.
            if (!TextUtils.isEmpty(musicDetailBean.getThumbImageUrl())) {
                ImageLoader2.loadImage(context, iconImage, musicDetailBean.getThumbImageUrl());
            } else {
                iconImage.setImageDrawable(null);
            }
            topicText.setTextColor(ResourceUtils.getColor(nightMode ? R.color.sleep_night_color_3 : R.color.sleep_day_color_3));
            statusImage.setImageResource(musicDetailBean.isHasFee() ? R.drawable.item_lock_music_icon : R.drawable.item_play_music_icon);
            topicText.setText(musicDetailBean.getName());

        }
    }

    public interface OnMusicItemClickListener {
        public void onItemClick(int position, MusicDetailBean musicDetailBean);
    }
}
