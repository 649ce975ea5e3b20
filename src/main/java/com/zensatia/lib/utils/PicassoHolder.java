/*
 * Builds a single Picasso instance lazily and returns it on every later call. The method is
 * synchronized, so concurrent first calls build only once. The context passed on the first call
 * sets the disk cache directory, and later contexts are ignored.
 */
package com.zensatia.lib.utils;

import android.content.Context;
import android.util.Log;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public abstract class PicassoHolder {
    private static boolean initialized = false;
    private static Picasso instance;
    private static String TAG = "f";

    public static synchronized Picasso getPicasso(Context context) {
        if (initialized) {
            return instance;
        }
        // Uses a 50,000,000-byte disk cache in the context's cache directory and a 5 MiB
        // (5,242,880-byte) memory LRU cache.
        Picasso wPicasso = new Picasso.Builder(context)
            .downloader(new OkHttp3Downloader(context.getCacheDir(), 50000000L))
            .memoryCache(new LruCache(1024 * 1024 * 5))
            .build();
        Log.w(TAG, "-> WPicasso singleton set to Picasso singleton. In case if you need Picasso singleton in future then use Picasso.Builder()");
        initialized = true;
        instance = wPicasso;
        return wPicasso;
    }
}
