/*
 * Builds one process-wide factory for progressive media that reads through a disk cache and goes
 * to HTTP on a miss; createSource turns a URL string into a source from it. The static initializer
 * runs on first use of the class, so AppContext must already return the application by then.
 */
package app.media;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import app.core.AppContext;

import java.io.File;

public class MediaSourceProvider {

    public static final ProgressiveMediaSource.Factory sourceFactory;

    static {

        Application app = AppContext.getApplication();
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(app,
                app.getPackageName()));

        // The cache is limited to 1 GiB in its own cache subfolder, with least recently used eviction.
        // Only one SimpleCache may use a folder per process, and this static initializer runs
        // once.
        SimpleCache simpleCache = new SimpleCache(new File(app.getCacheDir(), "media"), new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024));
        // A Long.MAX_VALUE size limit means each cached resource is written without being split
        // into several cache files.
        CacheDataSinkFactory cacheDataSinkFactory = new CacheDataSinkFactory(simpleCache, Long.MAX_VALUE);
        // Cached data is read back with a file data source; FLAG_BLOCK_ON_CACHE makes a reader
        // wait while another holds a lock on the same part of the cache instead of bypassing it.
        CacheDataSourceFactory cacheSourceFactory = new CacheDataSourceFactory(simpleCache, dataSourceFactory,
                new FileDataSourceFactory(), cacheDataSinkFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE, null);

        sourceFactory = new ProgressiveMediaSource.Factory(cacheSourceFactory);
    }

    public static MediaSource createSource(String url) {
        return sourceFactory.createMediaSource(Uri.parse(url));
    }
}
