package com.ak.executor.pool;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorRegistryImpl implements ExecutorRegistry {

    private final Executor mainExecutor = new MainThreadExecutor();

    private Map<String, ThreadPoolExecutor> pools = new ConcurrentHashMap<>();


    @Override
    public final boolean registerPool(ThreadPoolConfig config) {
        synchronized (ExecutorRegistryImpl.class) {
            try {

                if (!pools.containsKey(config.getName())) {
                    ThreadPoolExecutor executor = new NamedThreadPoolExecutor(config.getCoreSize(),
                            config.getMaxSize(), config.getKeepAliveMillis(), TimeUnit.MILLISECONDS,
                            config.getQueue(),
                            config.getFactory());
                    executor.allowCoreThreadTimeOut(true);

                    pools.put(config.getName(), executor);

                    return true;
                } else {
                    return false;
                }

            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public final ExecutorService getExecutor(String poolName) throws IllegalArgumentException {
        synchronized (ExecutorRegistryImpl.class) {
            if (TextUtils.isEmpty(poolName)) {
                throw new IllegalArgumentException("线程池名字为空");
            }

            ExecutorService executor = pools.get(poolName);

            if (executor == null) {
                throw new IllegalArgumentException("线程池：" + poolName + ",不存在");
            }

            return executor;
        }
    }

}
