/*
 * Manages the sleep-music files: it picks a storage root, builds an asleep/bgm cache directory and
 * an asleep/download staging directory under it, and downloads covers and tracks through
 * Downloader. A download is written to the staging directory, copied into bgm when it finishes,
 * and then the staged file is deleted, so bgm receives only finished downloads. Cache checks and
 * cover paths name files with URLUtil.guessFileName on the URL, the same name downloadCover stores
 * under.
 */
package com.pelraria.busniess.sleep.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

import com.pelraria.business.AppGlobals;
import com.pelraria.busniess.sleep.bean.MusicDetailBean;
import com.pelraria.lib.common.download.DownloadCallback;
import com.pelraria.lib.common.download.Downloader;
import com.pelraria.lib.common.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SleepFiles {

    /**
     * Returns the app-specific external directory for type, or null when it is unavailable. Below
     * KitKat the mounted state is checked first; on newer versions getExternalFilesDir itself
     * returns null when storage is unavailable.
     */
    public static File getExternalDir(String type) {
        Context context = AppGlobals.getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (isStorageMounted()) {
                return context.getExternalFilesDir(type);
            } else {
                return null;
            }
        } else {
            return context.getExternalFilesDir(type);
        }
    }

    /**
     * Copies in 4 KB chunks and returns the destination file, or null when the source does not
     * exist or the copy fails. A partly written destination is deleted on failure so it is not
     * later taken for a cached file.
     */
    public static File copyFile(String fromFile, String toFile) {
        File root = new File(fromFile);
        //判断文件是否存在
        //如果不存在则 return出去
        if (!root.exists()) {
            return null;
        }
        InputStream fosfrom = null;
        OutputStream fosto = null;
        File toAppDirFile = new File(toFile);
        try {
            fosfrom = new FileInputStream(new File(fromFile));
            byte[] bt = new byte[4096];
            fosto = new FileOutputStream(toAppDirFile);
            //读取并写出流文件
            int len;
            while ((len = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, len);
            }
            // Closing here flushes the output before success is returned; the closeQuietly calls
            // in finally then close again, which does nothing for file streams.
            fosfrom.close();
            fosto.close();
            return toAppDirFile;
        } catch (Exception e) {
            e.printStackTrace();
            if (fosto != null) {
                toAppDirFile.delete();
            }
        } finally {
            closeQuietly(fosfrom);
            closeQuietly(fosto);
        }
        return null;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Skips the download when a file with the URL's guessed name already exists in bgm, so two
     * URLs ending in the same file name share one cache entry.
     */
    public static void downloadCover(MusicDetailBean bean) {
        String url = bean.getLargeImageUrl();
        final String cacheDir = getBgmDir();
        final String pos = getDownloadDir();
        final String fileName = guessFileName(url);
        final File file = new File(pos + fileName);
        if (!isFileCached(fileName)) {
            Downloader.download(url, file, new DownloadCallback() {
                @Override
                public void onError() {
                    super.onError();
                    FileUtils.deleteFile(file);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    copyFile(pos + fileName, cacheDir + fileName);
                    FileUtils.deleteFile(file);
                }
            });
        }
    }

    /**
     * Unlike downloadCover, this does not check the cache and lets the caller choose fileName, so
     * an existing bgm file with that name is overwritten when the copy runs.
     */
    public static void downloadMusic(MusicDetailBean bean, final String fileName) {
        String url = bean.getDownloadUrl();
        final String cacheDir = getBgmDir();
        final String pos = getDownloadDir();
        final File file = new File(pos + fileName);
        Downloader.download(url, file, new DownloadCallback() {
            @Override
            public void onError() {
                super.onError();
                FileUtils.deleteFile(file);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                copyFile(pos + fileName, cacheDir + fileName);
                FileUtils.deleteFile(file);
            }
        });
    }

    public static boolean isStorageMounted() {
        try {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves to <external files dir>/asleep/bgm/ or, without external storage, <internal files
     * dir>/asleep/bgm/, ending with a separator so callers can append a bare file name. If the
     * directory cannot be created it returns an empty string, and callers' paths then become bare
     * file names.
     */
    public static String getBgmDir() {
        StringBuilder builder = new StringBuilder();

        if (getExternalDir("asleep") != null) {
            builder.append(getExternalDir("asleep"));
        } else {
            builder.append(AppGlobals.getContext().getFilesDir());
            builder.append(File.separator);
            builder.append("asleep");
        }

        builder.append(File.separator);
        builder.append("bgm");
        builder.append(File.separator);
        String bgmPath = builder.toString();
        if (ensureDir(bgmPath)) {
            return bgmPath;
        } else {
            return "";
        }
    }

    public static String guessFileName(String url) {
        return URLUtil.guessFileName(url, null, null);
    }

    /**
     * Returns true when the path exists or was created; an existing regular file at the path also
     * returns true.
     */
    private static boolean ensureDir(String path) {
        boolean result = false;
        File dir = new File(path);
        if (!dir.exists()) {
            result = dir.mkdirs();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same root choice as getBgmDir but with a download subdirectory, where files are
     * staged before they are copied into bgm.
     */
    public static String getDownloadDir() {
        StringBuilder builder = new StringBuilder();

        if (getExternalDir("asleep") != null) {
            builder.append(getExternalDir("asleep"));
        } else {
            builder.append(AppGlobals.getContext().getFilesDir());
            builder.append(File.separator);
            builder.append("asleep");
        }

        builder.append(File.separator);
        builder.append("download");
        builder.append(File.separator);
        String pos = builder.toString();
        if (ensureDir(pos)) {
            return pos;
        } else {
            return "";
        }
    }

    public static boolean isCoverCached(String url) {
        String fileName = getBgmDir() + SleepFiles.guessFileName(url);
        File f = new File(fileName);
        return f.exists();
    }

    public static boolean isFileCached(String shortFileName) {
        String fileName = getBgmDir() + shortFileName;
        File f = new File(fileName);
        return f.exists();
    }


    public static String getCoverPath(String url) {
        return getBgmDir() + SleepFiles.guessFileName(url);
    }
}
