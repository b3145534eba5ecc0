/*
 * Reads a whole file into memory while holding a shared file lock. readFileWithLock opens the file
 * read-only and asks tryLockShared to poll for the lock within a time budget. It returns null if
 * the lock is not obtained or any IOException occurs, including a missing file.
 */
package com.xiaomi.common.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockUtils {
    public static byte[] readFileWithLock(File file, long timeoutMs) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            FileChannel channel = randomAccessFile.getChannel();
            FileLock tryLockShared = tryLockShared(channel, timeoutMs);
            byte[] bytes = null;
            try {
                if (tryLockShared != null) {
                    // The array is sized from the file length at this moment, and the cast assumes
                    // that length fits in an int.
                    byte[] content = new byte[((int) randomAccessFile.length())];
                    randomAccessFile.readFully(content);
                    tryLockShared.release();
                    bytes = content;
                }
            } finally {
                // Closing the channel also releases the lock when readFully threw before the
                // explicit release.
                channel.close();
                randomAccessFile.close();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    // Polls for a shared lock in steps of at most 100 ms until the timeout runs out
    private static FileLock tryLockShared(FileChannel fileChannel, long timeoutMs) {
        FileLock fileLock = null;
        long waitedMs = 0;
        while (fileLock == null) {
            if (waitedMs < timeoutMs) {
                try {
                    // Shared mode is what a read-only channel permits; the range from 0 to
                    // Long.MAX_VALUE covers the whole file.
                    fileLock = fileChannel.tryLock(0, Long.MAX_VALUE, true);
                    if (fileLock == null) {
                        // A 250 ms timeout tries at 0, 100 and 200 ms, sleeping 100, 100 and then
                        // 50 before giving up; a timeout of 0 or less never tries.
                        long min = Math.min(100, timeoutMs - waitedMs);
                        Thread.sleep(min);
                        waitedMs += min;
                    }
                } catch (Exception e) {
                    // Any failure, such as an overlapping lock already held in this JVM, ends the
                    // wait with null, and an interrupt is set again for the caller.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }
            } else {
                return null;
            }
        }
        return fileLock;
    }
}
