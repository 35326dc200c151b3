package com.ak.torch.shell.loader;

import android.content.Context;
import android.text.TextUtils;

import com.ak.executor.pool.PriorityCallable;
import com.ak.executor.pool.PriorityTask;
import com.ak.torch.config.GlobalConfig;
import com.ak.torch.task.CoreStatus;
import com.ak.torch.task.TaskDispatcher;
import com.ak.torch.shell.util.ShellUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class CoreLoader implements CoreStatus{

    private Future<CoreBridge> coreFuture;
    private static volatile CoreBridge coreBridge;

    private static CoreLoader instance;


    private CoreLoader(){
        TaskDispatcher.getInstance().setListener(this);
    }

    public static CoreLoader getInstance(){
        if (instance == null){
            synchronized (CoreLoader.class){
                if (instance == null){
                    instance = new CoreLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean isReady() {
        return coreBridge != null;
    }

    @Override
    public final void prepare() {
        if (coreFuture != null || coreBridge != null){
            return;
        }

        coreFuture = TaskDispatcher.getInstance().submitSingle(new PriorityCallable<CoreBridge>("core"){
            @Override
            public CoreBridge call() throws Exception {

                CoreBridge bridge = CoreBridgeLoader.getCoreBridge(GlobalConfig.context);

                if (bridge != null) {
                    bridge.invoke(71002);
                    TaskDispatcher.getInstance().drainQueue();
                }

                return bridge;
            }
        });

        TaskDispatcher.getInstance().dispatch(new PriorityTask("init",2){
            @Override
            public void run() {
                try {
                    getCore().invoke(71001);
                } catch (Throwable throwable) {
                    ShellUtils.logError("initSdk error",throwable);
                }
            }
        });
    }


    final CoreBridge getCore() throws ExecutionException, InterruptedException {
        synchronized (CoreLoader.class) {
            if (coreBridge == null) {
                coreBridge = coreFuture.get();
                coreFuture = null;
                return coreBridge;
            } else {
                return coreBridge;
            }
        }
    }

    public final CoreBridge load(Context context)  throws ExecutionException, InterruptedException{
        return loadWithChannel(context, GlobalConfig.channel);
    }

    public final CoreBridge loadWithChannel(Context context, String channel) throws ExecutionException, InterruptedException {
        if (context != null){
            GlobalConfig.context = context;
        }
        if (!TextUtils.isEmpty(channel)){
            GlobalConfig.channel = channel;
        }

        prepare();

        return getCore();
    }
}
