/*
 * Shows consecutive months as calendar pages, starting by default one month before now. The page
 * count is 3 if SignCalendarManager reports the reward claimed, otherwise 2. setStartDate replaces
 * the first month and records the largest week count across those pages. bindHolder gives every
 * CalendarView that same week count, so all pages get the same number of rows, then works out each
 * page's year and month from the start date plus its position.
 */
package com.pelraria.busniess.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.taskcenter.helper.DateUtils;
import com.pelraria.busniess.taskcenter.manager.SignCalendarManager;
import com.pelraria.busniess.taskcenter.view.widget.CalendarView;
import com.pelraria.walkmonkey.R;

import java.util.Calendar;

public class CheckInAdapter extends TrackedViewHolderAdapter {

    private int[] startDate;//开始时间，最左边的月份
    private final CalendarView.OnItemDayClickListener dayClickListener;
    private LayoutInflater inflater;
    /**
     * Stays 0 until setStartDate runs, and only ever grows: a later start date with shorter months
     * keeps the earlier maximum.
     */
    private int maxWeeks;

    public CheckInAdapter(Context context, CalendarView.OnItemDayClickListener dayClickListener) {
        inflater = LayoutInflater.from(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MONTH, -1);
        // Element 0 is read as the year and element 1 as the month. The wrap arithmetic below
        // treats the month as 0 to 11.
        startDate = DateUtils.splitDate(calendar.getTimeInMillis());
        this.dayClickListener = dayClickListener;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CheckInViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Must agree with the page count in setStartDate, or maxWeeks may not cover every page
        // that is bound.
        if (SignCalendarManager.getInstance().hasRewardClaimed()){
            return 3;
        }else {
            return 2;
        }
    }

    public CheckInViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_calendar, parent, false);
        CheckInViewHolder holder = new CheckInViewHolder(view);
        return holder;
    }

    public void bindHolder(CheckInViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int startYear = startDate[0];
        int startMonth = startDate[1];
        // Example: start month 11 and position 1 give 12/12 = 1, so the year goes up by one, and
        // 12 % 12 = 0, so the month wraps.
        int y = startYear + (startMonth + position) / 12;
        int m = (startMonth + position) % 12;
        holder.calendarView.setMonthData(y, m, maxWeeks);
        holder.calendarView.setOnItemDayClick(dayClickListener);
    }

    public void setStartDate(int[] currentDate) {
        if (currentDate != null && currentDate.length >= 2) {
            // Stores the caller's array itself, and getStartDate hands back that same array.
            startDate = currentDate;
            int pageCount = 2;
            if (SignCalendarManager.getInstance().hasRewardClaimed()){
                pageCount = 3;
            }else {
                pageCount = 2;
            }
            for (int i = 0; i < pageCount; i++) {
                int y = startDate[0] + (startDate[1] + i) / 12;
                int m = (startDate[1] + i) % 12;
                //由该月总天数和第一天的星期算出该月的周数，取各月最大值
                int maxWeeks = (DateUtils.daysInMonth(y, m) + DateUtils.firstDayOfWeek(y, m) - 2) / 7 + 1;
                // Week count is (days + firstDayOfWeek - 2)/7 + 1. Example: 31 days with value 1
                // gives 30/7 + 1 = 5, and with value 7 it gives 36/7 + 1 = 6.
                if (maxWeeks > this.maxWeeks) {
                    this.maxWeeks = maxWeeks;
                }
            }
        }

    }

    public int[] getStartDate() {
        return startDate;
    }

    static class CheckInViewHolder extends RecyclerView.ViewHolder {
        CalendarView calendarView;
        RelativeLayout container;

        CheckInViewHolder(View itemView) {
            super(itemView);
            calendarView = itemView.findViewById(R.id.check_in_CalendarView);
            container = itemView.findViewById(R.id.check_in_RelativeLayout);
        }
    }
}
