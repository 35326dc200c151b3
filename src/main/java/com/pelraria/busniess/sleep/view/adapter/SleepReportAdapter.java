/*
 * Renders sleep report rows in a RecyclerView from SleepReportBean items, with one layout serving
 * both month headers and day entries. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindHolder, which takes the bean at the position and lets
 * SleepReportViewHolder.bind switch which part of the layout shows. Rows are display-only and get
 * no click handling. The list reference is kept as given, so changes to it appear only after the
 * adapter is notified.
 */
package com.pelraria.busniess.sleep.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.tellelix.TrackedViewHolderAdapter;
import com.pelraria.busniess.sleep.bean.SleepReportBean;
import com.pelraria.walkmonkey.R;

import java.util.List;

public class SleepReportAdapter extends TrackedViewHolderAdapter {
    private List<SleepReportBean> reportList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps the context for bind calls and builds the inflater once, then reuses it for every row
     * created.
     */
    public SleepReportAdapter(Context context, List<SleepReportBean> list) {
        this.context = context;
        reportList = list;
        inflater = LayoutInflater.from(context);
    }


    public SleepReportViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sleep_report, parent, false);
        SleepReportViewHolder holder = new SleepReportViewHolder(view);
        return holder;
    }

    public void bindHolder(SleepReportViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        SleepReportBean sleepReportBean = reportList.get(position);
        holder.bind(context, sleepReportBean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return reportList == null ? 0 : reportList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SleepReportViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class SleepReportViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout detailLayout;
        private TextView monthText;
        private TextView dateText;
        private TextView weekText;
        private TextView startTimeText;
        private TextView endTimeText;
        private TextView sleepTimeText;

        public SleepReportViewHolder(View v) {
            super(v);
            detailLayout = (RelativeLayout) v.findViewById(R.id.ll_detail);
            monthText = (TextView) v.findViewById(R.id.tv_month);
            dateText = (TextView) v.findViewById(R.id.tv_date);
            weekText = (TextView) v.findViewById(R.id.tv_week);
            startTimeText = (TextView) v.findViewById(R.id.tv_start_time);
            endTimeText = (TextView) v.findViewById(R.id.tv_end_time);
            sleepTimeText = (TextView) v.findViewById(R.id.tv_sleep_time);
        }

        /**
         * Each branch switches the header and the detail block in opposite directions, so a
         * recycled holder never shows both. A month bar sets only the month text, and the detail
         * TextViews keep text from an earlier day row but stay hidden. For example, a bean with
         * isMonthbar false hides the month label and fills all five detail texts.
         */
        public void bind(final Context context, SleepReportBean sleepReportBean) {
            if (sleepReportBean.isMonthbar()) {
                detailLayout.setVisibility(View.GONE);
                monthText.setVisibility(View.VISIBLE);
                monthText.setText(sleepReportBean.getMonth());
            } else {
                monthText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                dateText.setText(sleepReportBean.getDate());
                weekText.setText(sleepReportBean.getWeek());
                startTimeText.setText(sleepReportBean.getStartTime());
                endTimeText.setText(sleepReportBean.getEndTime());
                sleepTimeText.setText(sleepReportBean.getSleepTime());
            }
        }
    }


}
