/*
 * Stores string and JSON values as files, one per key hash code, with optional expiry and limits
 * on total bytes and file count. Instances are memoized per directory and process id. putString
 * deletes the old file, writes the new one and hands it to CacheSizeLimiter.add, which evicts the
 * least recently used files until both limits fit. getString touches the file to refresh its
 * recency and then lets CacheFormat check an optional "creationMillis-ttlSeconds " header. Expired
 * entries are deleted and read as null. The JSON methods convert to and from text with fastjson.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 自有的缓存
 */

public class JsonFileCache {
    /**
     * Keyed by the absolute directory path plus "_" and the pid, e.g. dir + "_1234", so each
     * process keeps its own instance per directory.
     */
    private static Map<String,JsonFileCache> instances = new HashMap<String, JsonFileCache>();
    private JsonFileCache.CacheSizeLimiter limiter;

    public static JsonFileCache getDefault(Context context) {
        return get(context, "ACache");
    }

    private static String getProcessTag() {
        return "_"+ android.os.Process.myPid();
    }

    public static JsonFileCache get(Context context, String cacheName) {
        File f = new File(context.getCacheDir(), cacheName);
        // The byte limit is 50,000,000; Integer.MAX_VALUE leaves the count effectively unlimited.
        return open(f, 50*1000*1000, Integer.MAX_VALUE);
    }

    public static JsonFileCache open(File cacheDir, long max_size, int max_count) {
        JsonFileCache manager = instances.get(cacheDir.getAbsoluteFile() + getProcessTag());
        if(manager == null) {
            manager = new JsonFileCache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + getProcessTag(), manager);
        }

        return manager;
    }

    private JsonFileCache(File cacheDir, long max_size, int max_count) {
        // Fails fast with a RuntimeException when the directory is missing and cannot be created.
        if(!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can\'t make dirs in " + cacheDir.getAbsolutePath());
        } else {
            this.limiter = new JsonFileCache.CacheSizeLimiter(cacheDir, max_size, max_count);
        }
    }

    public com.alibaba.fastjson.JSONArray getJsonArray(String key) {
        String jsonString = this.getString(key);
        try{
            // Parse errors are printed and reported as null.
            return com.alibaba.fastjson.JSON.parseArray(jsonString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public com.alibaba.fastjson.JSONObject getJsonObject(String key) {
        String jsonString = this.getString(key);
        try{
            return com.alibaba.fastjson.JSON.parseObject(jsonString);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getString(String key) {
        // Touching before reading counts a read as use, which pushes the entry back in the
        // eviction order.
        File file = this.limiter.touch(key);
        if(!file.exists()) {
            return null;
        } else {
            String text = "";
            BufferedReader br = null;

            try {
                br = new BufferedReader(new FileReader(file));

                String line;
                while((line = br.readLine()) != null) {
                    // Lines are joined without separators, so a stored value loses its line breaks
                    // when read back.
                    text = text + line;
                }

                // Values without a header never expire; with a header, the header is removed
                // before the value is returned.
                if(!JsonFileCache.CacheFormat.isExpired(text)) {
                    return JsonFileCache.CacheFormat.stripHeader(text);
                }

                try {
                    br.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }

                // An expired entry is deleted, and the method then falls through to return null.
                this.remove(key);
            } catch (IOException readError) {
                readError.printStackTrace();
                return null;
            } finally {
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return null;
        }
    }

    public void putJsonArray(String key, com.alibaba.fastjson.JSONArray array, int ttl) {
        // A null array is skipped and nothing is stored.
        if(array != null)
            this.putStringWithExpiry(key, array.toString(), ttl);
    }

    public void putJsonObject(String key, com.alibaba.fastjson.JSONObject object) {
        // Stored without a header, so it never expires.
        this.putString(key, object.toString());
    }

    /**
     * The file name is key.hashCode(), so keys with equal hash codes share one file. Any previous
     * file for the key is removed first. The entry is counted and stamped in the finally block if
     * the file exists, even if the write failed.
     */
    public void putString(String key, String value) {
        File file = this.limiter.fileFor(key);
        // Deleting first lets the limiter subtract the old file's size and count before add counts
        // the new one.
        this.remove(key);
        BufferedWriter out = null;

        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException writeError) {
            writeError.printStackTrace();
        } finally {
            if(out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            // add returns without counting when the file doesn't exist.
            this.limiter.add(file);
        }

    }

    public void putStringWithExpiry(String key, String value, int ttl) {
        // Example: ttl 60 stores "<13-digit creation millis>-60 " followed by the value, which
        // expires 60 000 ms after creation.
        this.putString(key, JsonFileCache.CacheFormat.wrap(ttl, value));
    }

    public boolean remove(String key) {
        return this.limiter.delete(key);
    }

    private static class CacheFormat {
        private static String stripHeader(String str) {
            // 32 is the space, so everything up to and including the first space is cut off.
            return str != null && hasHeader(str.getBytes())?str.substring(str.indexOf(32) + 1, str.length()):str;
        }

        private static byte[] copyRange(byte[] arr, int from, int to) {
            int range = to - from;
            if(range < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            } else {
                byte[] ret = new byte[range];
                // If the array is shorter than "to", the missing tail of the result stays
                // zero-filled.
                System.arraycopy(arr, from, ret, 0, Math.min(arr.length - from, range));
                return ret;
            }
        }

        private static String createHeader(int ttl) {
            String timeToCreatedData;
            // Left-pads the current millis with zeros to 13 digits so that the dash always sits at
            // index 13.
            for(timeToCreatedData = "" + System.currentTimeMillis(); timeToCreatedData.length() < 13; timeToCreatedData = "0" + timeToCreatedData) {
                ;
            }

            return timeToCreatedData + "-" + ttl + " ";
        }

        private static String[] splitHeader(byte[] bytes) {
            if(hasHeader(bytes)) {
                String header = new String(copyRange(bytes, 0, 13));
                // The ttl is the text from index 14 up to the first space.
                String data = new String(copyRange(bytes, 14, indexOf(bytes, ' ')));
                return new String[]{header, data};
            } else {
                return null;
            }
        }

        private static boolean hasHeader(byte[] bytes) {
            // 45 is '-'. A header needs 13 digits, the dash at index 13 and only ttl digits up to
            // the first space, at least one.
            return bytes != null && bytes.length > 15 && bytes[13] == 45 && indexOf(bytes, ' ') > 14
                    && new String(bytes, 0, indexOf(bytes, ' ')).matches("\\d{13}-\\d+");
        }

        private static int indexOf(byte[] bytes, char character) {
            for(int i = 0; i < bytes.length; ++i) {
                // Compares single bytes, which is enough for ASCII markers such as the space.
                if((char)bytes[i] == character) {
                    return i;
                }
            }

            return -1;
        }

        private static boolean isExpired(String str) {
            return isExpired(str.getBytes());
        }

        private static boolean isExpired(byte[] bytes) {
            String[] headerAndData = splitHeader(bytes);
            if(headerAndData != null && headerAndData.length == 2) {
                String header = headerAndData[0];

                // Leading padding zeros are trimmed before the millis are parsed.
                while(header.startsWith("0")) {
                    header = header.substring(1, header.length());
                }

                long createTime = Long.valueOf(header).longValue();
                long ttl = Long.valueOf(headerAndData[1]).longValue();
                // Example: created at t with ttl 60, the entry counts as expired once now > t +
                // 60000.
                return System.currentTimeMillis() > createTime + 1000L * ttl;
            } else {
                // Text without a header is never considered expired.
                return false;
            }
        }

        private static String wrap(int ttl, String data) {
            return createHeader(ttl) + data;
        }
    }

    public class CacheSizeLimiter {
        /**
         * Maps each tracked file to its last use time; this drives which file evictOldest picks.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap());
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        /**
         * Running totals of tracked bytes and files, which add checks against maxSize and
         * maxCount.
         */
        private final AtomicLong currentSize;
        private final AtomicInteger currentCount;
        /**
         * Runs on a background thread. Until it finishes, files already on disk are neither counted
         * nor candidates for eviction. Files that a write has counted already are skipped.
         */
        private void initSize() {
            (new Thread(new Runnable() {
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] cachedFiles = CacheSizeLimiter.this.directory.listFiles();
                    if(cachedFiles != null) {
                        int length = cachedFiles.length;

                        for(int index = 0; index < length; ++index) {
                            File cachedFile = cachedFiles[index];
                            // Skips files that a write has already counted, so they aren't added
                            // twice.
                            if(CacheSizeLimiter.this.fileTimes.containsKey(cachedFile)) {
                                continue;
                            }
                            size = (int)(size + CacheSizeLimiter.this.fileSize(cachedFile));
                            ++count;
                            CacheSizeLimiter.this.fileTimes.put(cachedFile, Long.valueOf(cachedFile.lastModified()));
                        }

                        CacheSizeLimiter.this.currentSize.addAndGet(size);
                        CacheSizeLimiter.this.currentCount.addAndGet(count);
                    }
                }
            })).start();
        }
        private long fileSize(File file) {
            return file.length();
        }
        private CacheSizeLimiter(File directory, long maxSize, int maxCount) {
            this.directory = directory;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.currentSize = new AtomicLong();
            this.currentCount = new AtomicInteger();
            this.initSize();
        }
        private File touch(String key) {
            File file = this.fileFor(key);
            Long currentTime=System.currentTimeMillis();
            if(file.exists()) {
                file.setLastModified(currentTime);
                // Refreshes both the file's modification time and the recency map, which feeds
                // eviction.
                fileTimes.put(file, currentTime);
            }
            return file;
        }

        private File fileFor(String key) {
            // Example: key "abc" hashes to 96354 and maps to file "96354"; negative hashes give
            // names starting with "-".
            File file = new File(this.directory, key.hashCode() + "");
            return file;
        }

        private void add(File file) {
            if(!file.exists()) {
                return;
            }
            int curCount = this.currentCount.get();

            long fileSize;
            long curSize;
            // While one more file would exceed maxCount, evicts the oldest file, subtracts its
            // size and decrements the count; the new file is counted afterwards.
            for(fileSize = 0L; curCount + 1 > this.maxCount; curCount = this.currentCount.addAndGet(-1)) {
                curSize = this.evictOldest();
                this.currentSize.addAndGet(-curSize);
            }

            this.currentCount.addAndGet(1);
            curSize = fileSize(file);
            long totalSize = this.currentSize.get();

            // Then evicts the oldest files until the new file's bytes fit under maxSize.
            while(totalSize + curSize > this.maxSize) {
                fileSize = this.evictOldest();
                totalSize = this.currentSize.addAndGet(-fileSize);
            }

            this.currentSize.addAndGet(curSize);
            Long currentTime=System.currentTimeMillis();
            file.setLastModified(currentTime);
            this.fileTimes.put(file, currentTime);
        }

        private boolean delete(String key) {
            File file = this.fileFor(key);
            long size = fileSize(file);
            boolean deleted = file.delete();
            // Counters change only for files the map was tracking, so deleting an untracked file
            // leaves the totals unchanged.
            if(deleted && this.fileTimes.remove(file) != null) {
                this.currentSize.addAndGet(-size);
                this.currentCount.addAndGet(-1);
            }
            return deleted;
        }

        /**
         * Finds the entry with the smallest timestamp by a linear scan and deletes that file; it
         * returns 0 when nothing is tracked.
         */
        private long evictOldest() {
            if(this.fileTimes.isEmpty()) {
                return 0L;
            } else {
                File oldestFile = null;
                Long oldestDate = null;
                Set entryList = this.fileTimes.entrySet();
                // Iterating a synchronizedMap's entry set requires holding the map's own lock.
                synchronized(this.fileTimes) {
                    Iterator iterator = entryList.iterator();

                    while(true) {
                        if(!iterator.hasNext()) {
                            break;
                        }

                        Entry entry = (Entry)iterator.next();
                        if(oldestFile == null) {
                            oldestFile = (File)entry.getKey();
                            oldestDate = (Long)entry.getValue();
                        } else {
                            Long lastValueDate = (Long)entry.getValue();
                            if(lastValueDate.longValue() < oldestDate.longValue()) {
                                oldestFile = (File)entry.getKey();
                                oldestDate = lastValueDate;
                            }
                        }
                    }
                }

                long fileSize = fileSize(oldestFile);
                if(oldestFile.delete()) {
                    this.fileTimes.remove(oldestFile);
                }

                return fileSize;
            }
        }
    }


}
