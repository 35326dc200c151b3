package com.fenvenex.shadow.tracking;

import com.fenvenex.shadow.base.StatsListener;
import com.fenvenex.shadow.stats.StatsCollector;

/**
 * Stand-in for the ad SDK's default statistics collector: keeps the listener; there are no ad
 * statistics to report.
 */
public class DefaultStatsCollector implements StatsCollector {

    private StatsListener listener;

    @Override
    public void setListener(StatsListener listener) {
        this.listener = listener;
    }
}
