/*
 * Turns an ad resource URL into a local file path, keeping downloads in a Glide disk LRU cache
 * under the app's internal cache directory. cache first returns the file already stored under the
 * URL's key. On a miss it downloads with HttpDownloader, streams the body into the cache, then
 * reads the entry back for its path. It is marked for worker threads, and it returns null when the
 * download yields no body or an Exception is thrown.
 */
package androidx.appcompat.widget.shadow.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.ObjectKey;
import com.lanrorex.basebiz.net.HttpDownloader;

import java.io.File;

import okhttp3.ResponseBody;

public class AdDiskCache {
    private static final File CACHE_DIRECTORY = new File(PathUtils.getInternalAppCachePath(), "adcache");
    private static AdDiskCache sInstance = new AdDiskCache();

    public static AdDiskCache get() {
        return sInstance;
    }

    private DiskCache diskCache;

    public AdDiskCache() {
        // 256 MB, that is 1024 * 1024 * 256 = 268,435,456 bytes; least recently used entries are
        // evicted beyond this.
        long limitMare = 1024 * 1024 * 256L;//256M;
        diskCache = DiskLruCacheWrapper.create(CACHE_DIRECTORY, limitMare);
    }

    private Key getKey(String url) {
        return new ObjectKey(url);
    }

    @WorkerThread
    public String cache(@NonNull String url) throws Throwable {
        Key key = getKey(url);
        //1# 判断是否有缓存
        File cached = diskCache.get(key);
        if (FileUtils.isFileExists(cached)) {//文件存在
            return cached.getAbsolutePath();
        }

        String filePath = null;
        //2# 缓存文件写入
        //从网络下载
        try {
            ResponseBody downloadResult = HttpDownloader.download(url);
            if (downloadResult != null) {
                diskCache.put(key, new DiskCache.Writer() {
                    @Override
                    public boolean write(@NonNull File file) {
                        //写入文件
                        return FileIOUtils.writeFileFromIS(file, downloadResult.byteStream(), false);
                    }
                });
                filePath = diskCache.get(key).getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
}
