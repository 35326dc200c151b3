package com.ak.torch.shell.util;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Stand-in for the torch shell's cross-process file lock, over java.nio file locks:
 * tryLockTimeWait(timeout, interval) retries until it holds the lock or the time is up.
 */
public class FileLocker {

    private final String path;
    private RandomAccessFile file;
    private FileChannel channel;
    private FileLock lock;

    public FileLocker(String path) {
        this.path = path;
    }

    public synchronized boolean tryLockTimeWait(long timeoutMs, long intervalMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            file = new RandomAccessFile(path, "rw");
            channel = file.getChannel();
            while (true) {
                try {
                    lock = channel.tryLock();
                } catch (OverlappingFileLockException e) {
                    lock = null;
                }
                if (lock != null) {
                    return true;
                }
                if (System.currentTimeMillis() >= deadline) {
                    unlock();
                    return false;
                }
                Thread.sleep(Math.max(1, intervalMs));
            }
        } catch (Exception e) {
            unlock();
            return false;
        }
    }

    public synchronized void unlock() {
        try {
            if (lock != null) {
                lock.release();
            }
            if (channel != null) {
                channel.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (Exception e) {
            // already released
        }
        lock = null;
        channel = null;
        file = null;
    }
}
