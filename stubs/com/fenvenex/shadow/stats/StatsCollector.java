package com.fenvenex.shadow.stats;

import com.fenvenex.shadow.base.StatsListener;

/**
 * Stand-in for the ad SDK's statistics collector contract.
 */
public interface StatsCollector {

    void setListener(StatsListener listener);
}
