package com.ak.executor.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;

public final class ThreadPoolConfig {

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }


    private int coreSize = 5;

    public final int getCoreSize() {
        return coreSize;
    }

    public final void setCoreSize(int coreSize) {
        this.coreSize = coreSize;
    }

    private int maxSize = 30;

    public final int getMaxSize() {
        return maxSize;
    }

    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }


    private long keepAliveMillis = 1000;

    public final long getKeepAliveMillis() {
        return keepAliveMillis;
    }

    /**
     * 延长线程空闲存活的时间
     */
    public final void useLongKeepAlive() {
        this.keepAliveMillis = 60 * 1000;
    }


    private BlockingQueue<Runnable> queue;

    public final BlockingQueue<Runnable> getQueue() {
        return queue;
    }

    public final void setQueue(BlockingQueue<Runnable> queue) {
        this.queue = queue;
    }


    private ThreadFactory factory;

    public final ThreadFactory getFactory() {
        return factory;
    }

    public final void setFactory(ThreadFactory factory) {
        this.factory = factory;
    }
}
