package com.ak.torch.shell.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the torch shell's helpers: logging, making folders, copying an asset to a file
 * (returns the bytes copied).
 */
public class ShellUtils {

    private static final String TAG = "TorchShell";

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static boolean mkdirs(String dir) {
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static int copyAsset(Context context, String assetName, File target) throws IOException {
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = null;
        int total = 0;
        try {
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return total;
    }
}
