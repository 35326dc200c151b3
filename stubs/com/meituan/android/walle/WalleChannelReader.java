package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Walle's channel reader: reads the channel block (id 0x71777777, a JSON object with
 * "channel" and extra keys) from the APK signing block of the installed package's file. Answers
 * null when the file, the signing block or the channel block is missing, so the caller falls back
 * to its default channel.
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_MAGIC = 0x06054b50;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    public static ChannelInfo getChannelInfo(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try {
            String json = readChannelJson(apk);
            if (json == null) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            Map<String, String> extra = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extra.put(key, obj.optString(key));
                }
            }
            return new ChannelInfo(obj.optString("channel", null), extra);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelJson(File apk) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long length = file.length();
            if (length < EOCD_MIN_SIZE) {
                return null;
            }
            // Find the end of central directory record (it may be followed by a comment).
            long maxScan = Math.min(length - EOCD_MIN_SIZE, 0xFFFF);
            long eocd = -1;
            for (long back = 0; back <= maxScan; back++) {
                long pos = length - EOCD_MIN_SIZE - back;
                file.seek(pos);
                if (Integer.reverseBytes(file.readInt()) == EOCD_MAGIC) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            file.seek(eocd + 16);
            long cdOffset = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            if (cdOffset < 32) {
                return null;
            }
            // The signing block ends with its size (8 bytes) and the 16-byte magic.
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            long blockSizeFooter = footer.getLong();
            if (footer.getLong() != SIG_BLOCK_MAGIC_LO || footer.getLong() != SIG_BLOCK_MAGIC_HI) {
                return null;
            }
            long blockStart = cdOffset - blockSizeFooter - 8;
            if (blockSizeFooter < 24 || blockStart < 0 || blockSizeFooter > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs: uint64 length, uint32 id, value (length - 4 bytes).
            ByteBuffer pairs = read(file, blockStart + 8, (int) (blockSizeFooter - 24));
            while (pairs.remaining() >= 12) {
                long pairLen = pairs.getLong();
                if (pairLen < 4 || pairLen > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                int valueLen = (int) (pairLen - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    pairs.get(value);
                    return new String(value, "UTF-8");
                }
                pairs.position(pairs.position() + valueLen);
            }
            return null;
        } finally {
            file.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long pos, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
