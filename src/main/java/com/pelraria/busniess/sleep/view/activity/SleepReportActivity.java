package com.pelraria.busniess.sleep.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.sleep.bean.SleepReportBean;
import com.pelraria.busniess.sleep.music.SleepRequests;
import com.pelraria.busniess.sleep.view.adapter.SleepReportAdapter;
import com.pelraria.common.view.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠码头-睡眠报告：按月分组的每日睡眠记录（sleepReportUrl），由 SleepReportAdapter 显示。
 */
public class SleepReportActivity extends BaseActivity {

    private final List<SleepReportBean> reportList = new ArrayList<>();
    private SleepReportAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitelText("睡眠报告");
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SleepReportAdapter(this, reportList);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        loadReport();
    }

    private void loadReport() {
        SleepRequests.fetchSleepReport(new SleepRequests.ReportCallback() {
            @Override
            public void onSuccess(List<SleepReportBean> list) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                reportList.clear();
                reportList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                if (!isFinishingOrDestroyed()) {
                    ToastHelper.showStringLong("获取睡眠报告失败，请稍后重试");
                }
            }
        });
    }
}
