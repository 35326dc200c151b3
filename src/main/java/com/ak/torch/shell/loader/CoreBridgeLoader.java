package com.ak.torch.shell.loader;

import android.content.Context;
import android.content.SharedPreferences;

import dalvik.system.DexClassLoader;

import com.ak.torch.bridge.Invoker;
import com.ak.torch.shell.util.FileLocker;
import com.ak.torch.shell.util.ShellUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class CoreBridgeLoader {

    private static Context assetsContext;
    private static Context appContext;

    private static String coreDir;
    private static String optDir;

    private static File coreJar;
    private static CoreBridge bridge;


    public static CoreBridge getCoreBridge(Context context) {

        synchronized (CoreBridge.class) {

            if (bridge != null) {
                return bridge;
            }

            assetsContext = context;
            appContext = assetsContext.getApplicationContext();

            ShellUtils.logDebug("mAssetsContext:" + assetsContext);
            ShellUtils.logDebug("mApplicationContext:" + appContext);

            Invoker core = null;

            SharedPreferences preferences = appContext.getSharedPreferences("torch_sdk_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sdkv", "3.3");
            editor.apply();

            try {
                coreDir = appContext.getFilesDir().getAbsolutePath()
                        + File.separator + "torch/core/3.3"
                        + File.separator;

                optDir = appContext.getFilesDir().getAbsolutePath()
                        + File.separator + "torch/opt/3.3"
                        + File.separator;

                ShellUtils.mkdirs(coreDir);
                ShellUtils.mkdirs(optDir);
                coreJar = new File(coreDir + "finalcore.jar");

            } catch (Throwable e) {
                e.printStackTrace();
                ShellUtils.logError("getCoreBridge initFiles Err", e);
                return null;
            }


            // 跨进程文件锁，防止多个进程同时操作内核文件
            FileLocker locker = createLocker();

            boolean isGetLock = locker.tryLockTimeWait(15000, 50);

            if (!isGetLock) {
                ShellUtils.logDebug("getCoreBridge tryLockTimeWait Err");
                return null;
            }

            File newCoreJar = new File(coreDir + "newcore.jar");
            boolean hasCoreJar = false;

            if (needsDefaultCore()) {
                // 删除旧内核后从assets重新释放默认内核
                if (deleteFinalJar()) {
                    if (!coreJar.exists()) {
                        try {
                            int assetJarSize = ShellUtils.copyAsset(assetsContext, "tcore.jar", coreJar);

                            saveDefaultCoreSize(assetJarSize);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ShellUtils.logError("defJarToFinalJar Exception", e);
                        }
                    }

                    if (coreJar.exists()) {
                        hasCoreJar = true;
                    }
                }
            } else {
                if (newCoreJar.exists()) {
                    newCoreJar.renameTo(coreJar);
                }
                if (coreJar.exists()) {
                    hasCoreJar = true;
                } else {
                    try {
                        int assetJarSize = ShellUtils.copyAsset(assetsContext, "tcore.jar", coreJar);

                        saveDefaultCoreSize(assetJarSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ShellUtils.logError("defJarToFinalJar Exception", e);
                    }

                    if (coreJar.exists()) {
                        hasCoreJar = true;
                    }
                }
            }

            if (hasCoreJar) {
                try {
                    DexClassLoader dexClassLoader = new DexClassLoader(coreJar.getAbsolutePath(), optDir,
                            null, assetsContext.getClassLoader());
                    Class<?> clazz = dexClassLoader.loadClass("com.ak.torch.core.Core");
                    core = (Invoker) clazz.newInstance();
                    bridge = new CoreBridge(core);

                    ShellUtils.logInfo("getCoreBridge suc");
                } catch (Throwable t) {
                    t.printStackTrace();
                    ShellUtils.logError("getCoreBridge loadBridge Err", t);
                    deleteFinalJar();
                }

                locker.unlock();

                return bridge;
            } else {
                locker.unlock();
                return null;
            }
        }


    }

    private static FileLocker createLocker() {
        File locker = new File(coreDir + "locker");

        if (!locker.exists()) {
            try {
                locker.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return new FileLocker(locker.getAbsolutePath());
    }

    /**
     * 是否需要使用assets中的默认内核
     */
    private static boolean needsDefaultCore() {
        try {
            SharedPreferences preferences = appContext.getSharedPreferences("torch_sdk_config", Context.MODE_PRIVATE);
            int oldDefaultCoreSize = preferences.getInt("loadeddefaultcoresize_3.3", 0);

            if (oldDefaultCoreSize == 0) {
                return true;
            }

            InputStream is = assetsContext.getAssets().open("tcore.jar");
            int newDefaultCoreSize = is.available();

            if (oldDefaultCoreSize != newDefaultCoreSize) {
                return true;
            }

            SharedPreferences defSharedPreferences = appContext.getSharedPreferences("torch_sdk_config", Context.MODE_PRIVATE);
            boolean defIsOpen = defSharedPreferences.getBoolean("default_core_switch", false);
            if (defIsOpen) {
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ShellUtils.logError("findFinalJar getDefaultCoreSize Err", t);
            return true;
        }
        return false;
    }


    private static boolean deleteFinalJar() {
        saveDefaultCoreSize(0);
        if (coreJar.exists()) {
            return coreJar.delete();
        }
        return true;
    }

    private static void saveDefaultCoreSize(int size) {
        SharedPreferences preferences = appContext.getSharedPreferences("torch_sdk_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("loadeddefaultcoresize_3.3", size);
        editor.apply();
    }
}
