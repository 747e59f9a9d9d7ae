/*
 * Stores bitmaps as compressed files in one directory and tracks them in an access-ordered map
 * from key to file path. When the entry count or the total byte size passes its limit, the least
 * recently used entries are evicted. put writes a file, records it and then evicts. get and
 * contains also adopt a matching file already on disk into the map. entryCount and totalSize
 * change only in recordEntry and evictOldest.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU机制的磁盘缓存，支持磁盘最大缓存空间限制
 *
 */
public class BitmapDiskCache {

    private static final int INITIAL_CAPACITY = 32;
    private static final float LOAD_FACTOR = 0.75f;
    /**
     * The true flag orders iteration by access, so the first entry is the least recently used. The
     * synchronized wrapper is itself the lock that put and get hold for their multi-step updates.
     */
    private final Map<String, String> lruMap =
            Collections.synchronizedMap(new LinkedHashMap<String, String>(INITIAL_CAPACITY, LOAD_FACTOR, true));
    private final File cacheDir;
    private static final String CACHE_PREFIX = "cache_";
    /**
     * Caps removals per put: with maxEntries 64 and 70 entries, one put removes 4 and leaves 66.
     */
    private static final int EVICT_BATCH_SIZE = 4;
    private int entryCount = 0;
    private int totalSize = 0;
    private final int maxEntries = 64;
    private long maxSize = 5 * 1024 * 1024;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 70;
    private final int bufferSize = 4096;//1024 * 4

    /**
     * Only names starting with CACHE_PREFIX match, so clearing a directory leaves other files in
     * it.
     */
    private static final FilenameFilter CACHE_FILENAME_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_PREFIX);
        }
    };

    private BitmapDiskCache(File cacheDir, long maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    /**
     * mkdir creates only the last path level. A path that is not a writable directory yields null,
     * so callers must check the result.
     */
    public static BitmapDiskCache open(Context context, File path, long maxSize) {
        if (!path.exists()) {
            path.mkdir();
        }
        if (path.isDirectory() && path.canWrite()) {
            return new BitmapDiskCache(path, maxSize);
        }
        return null;
    }

    /**
     * A key already in the map is not rewritten. An entry is recorded only if compress reports
     * success, and an IOException leaves the map and counters unchanged.
     */
    public void put(String cacheKey, Bitmap bitmap) {
        synchronized (lruMap) {
            if (lruMap.get(cacheKey) == null) {
                try {
                    final String file = buildFilePath(cacheDir, cacheKey);
                    if (writeBitmap(bitmap, file)) {
                        recordEntry(cacheKey, file);
                        evictOldest();
                    }
                } catch (IOException e) {
                    // Ignore, not critical.
                }
            }
        }
    }

    private void recordEntry(String cacheKey, String file) {
        lruMap.put(cacheKey, file);
        entryCount = lruMap.size();
        totalSize += new File(file).length();
    }

    /**
     * Stops as soon as both limits hold; for example, 66 entries under the byte limit lose only
     * their 2 eldest entries. Iterating the map needs its lock, which put holds while calling
     * this.
     */
    private void evictOldest() {
        for (int i = 0; i < EVICT_BATCH_SIZE; i++) {
            if (entryCount <= maxEntries && totalSize <= maxSize) {
                break;
            }
            Map.Entry<String, String> eldestEntry = lruMap.entrySet().iterator().next();
            File eldestFile = new File(eldestEntry.getValue());
            // Read before delete, because length reports 0 once the file is gone.
            long eldestFileSize = eldestFile.length();
            lruMap.remove(eldestEntry.getKey());
            eldestFile.delete();
            entryCount = lruMap.size();
            totalSize -= eldestFileSize;
        }
    }

    /**
     * A key absent from the map but with a file on disk is recorded and then decoded. An
     * OutOfMemoryError during decoding returns null, the same as a miss.
     */
    public Bitmap get(String cacheKey) {
        synchronized (lruMap) {
            try {
                String file = lruMap.get(cacheKey);
                if (file == null) {
                    String existingFile = buildFilePath(cacheDir, cacheKey);
                    if (new File(existingFile).exists()) {
                        recordEntry(cacheKey, existingFile);
                        return BitmapFactory.decodeFile(existingFile);
                    }
                    return null;
                }
                return BitmapFactory.decodeFile(file);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }

    public boolean contains(String cacheKey) {
        if (lruMap.containsKey(cacheKey)) {
            return true;
        } else {
            // Same disk fallback as get, but the file is only recorded, not decoded.
            String existingFile = buildFilePath(cacheDir, cacheKey);
            if (new File(existingFile).exists()) {
                recordEntry(cacheKey, existingFile);
                return true;
            }
            return false;
        }
    }

    public void clear() {
        clearDirectory(cacheDir);
    }

    /**
     * Resolves uniqueName under the app cache directory, so a cache can be cleared without an open
     * instance.
     */
    public static void clearCache(Context context, String uniqueName) {
        clearDirectory(getCacheFile(context, uniqueName));
    }

    private static void clearDirectory(File directory) {
        File[] cachedFiles = directory.listFiles(CACHE_FILENAME_FILTER);
        // listFiles returns null when the directory does not exist
        if (cachedFiles == null) {
            return;
        }
        for (int i = 0; i < cachedFiles.length; i++) {
            cachedFiles[i].delete();
        }
    }

    public static File getCacheFile(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Asterisks are stripped, then the key is URL-encoded as UTF-8 and prefixed: key "a*b c" gives
     * "cache_ab+c" inside dir. Returns null if UTF-8 encoding is unsupported.
     */
    public static String buildFilePath(File dir, String cacheKey) {
        try {
            return dir.getAbsolutePath() + File.separator + CACHE_PREFIX + URLEncoder.encode(cacheKey.replace("*", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public String getFilePath(String cacheKey) {
        return buildFilePath(cacheDir, cacheKey);
    }

    public void setCompressOptions(Bitmap.CompressFormat format, int quality) {
        compressFormat = format;
        compressQuality = quality;
    }

    /**
     * The stream is closed in finally even when compress throws. The result is compress's own
     * success flag.
     */
    private boolean writeBitmap(Bitmap bitmap, String file) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file), bufferSize);
            return bitmap.compress(compressFormat, compressQuality, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

}
