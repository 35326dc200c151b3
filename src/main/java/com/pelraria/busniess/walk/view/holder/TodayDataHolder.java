/*
 * Shows today's distance, calories and yesterday's step count on a home card. bind reads them from
 * a WalkNotice item: the title as distance, the action URL field as calories and the subtitle as
 * yesterday's steps, each falling back to "0" when empty. When CommonParams.isVip() is false all
 * three read "0". The three tappable layouts share one click handler.
 */
package com.pelraria.busniess.walk.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.walk.view.bean.HomeCardBean;
import com.pelraria.busniess.walk.view.bean.WalkNotice;
import com.pelraria.common.notify.FontManager;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

/**
 * 描述：今日数据的ViewHolder
 *
 */

public class TodayDataHolder extends BaseHolder implements View.OnClickListener {

    private TextView distanceText;
    private TextView caloriesText;
    private TextView yesterdayStepText;
    private LinearLayout distanceLayout;
    private LinearLayout timeLayout;
    private LinearLayout caloriesLayout;

    private TodayDataHolder(View itemView) {
        super(itemView);

        distanceText = itemView.findViewById(R.id.tv_distance);
        caloriesText = itemView.findViewById(R.id.txt_calories);
        yesterdayStepText = itemView.findViewById(R.id.tv_yesterday_step);
        distanceLayout = itemView.findViewById(R.id.distance_LinearLayout);
        timeLayout = itemView.findViewById(R.id.time_LinearLayout);
        caloriesLayout = itemView.findViewById(R.id.calories_LinearLayout);

        Typeface font = FontManager.getInstance().getBebasRegular();
        distanceText.setTypeface(font);
        caloriesText.setTypeface(font);
        yesterdayStepText.setTypeface(font);

        distanceLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        caloriesLayout.setOnClickListener(this);
    }

    public static TodayDataHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.walk_item_today_data, viewGroup, false);
        TodayDataHolder holder = new TodayDataHolder(itemView);
        return holder;
    }

    @Override
    public void bind(Context context, HomeCardBean item) {
        super.bind(context, item);
        // Items of any other type are stored by super.bind but leave the three texts as they were,
        // so a reused holder keeps its earlier values.
        if (!(item instanceof WalkNotice)) return;
        WalkNotice data = (WalkNotice) item;


        if (CommonParams.isVip()) {
            String distance = data.getTitle();
            if (TextUtils.isEmpty(distance)) {
                distance = "0";
            }
            distanceText.setText(distance);

            // The calories figure comes from the action URL field of WalkNotice, not from a
            // dedicated field.
            String calories = data.getActionUrl();
            if (TextUtils.isEmpty(calories)) {
                calories = "0";
            }
            caloriesText.setText(calories);

            String yesterdayStep = data.getSubtitle();
            if (TextUtils.isEmpty(yesterdayStep)) {
                yesterdayStep = "0";
            }
            yesterdayStepText.setText(yesterdayStep);
        } else {
            distanceText.setText("0");
            caloriesText.setText("0");
            yesterdayStepText.setText("0");
        }

    }

    /**
     * The tracking hook records every click before the ClickUtils check; a click that passes the
     * check does nothing further here.
     */
    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
    }



}
