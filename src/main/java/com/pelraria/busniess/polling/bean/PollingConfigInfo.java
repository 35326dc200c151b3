package com.pelraria.busniess.polling.bean;

/**
 * The parts of the polling config that the poller itself uses: the polling interval in seconds.
 */
public class PollingConfigInfo {

    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
