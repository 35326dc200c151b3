package com.ak.executor.pool;

import com.ak.executor.ExecutorManager;

import java.util.concurrent.ThreadFactory;

public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(final Runnable r) {
        return new Thread(r) {

            @Override
            public final void run() {
                try {
                    super.run();
                } catch (Throwable e) {
                    if (ExecutorManager.getInstance().getExceptionHandler() != null) {
                        ExecutorManager.getInstance().getExceptionHandler().handle(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }

        };
    }
}
