/*
 * Keeps one Volley request queue and one image loader for the whole process, both created on first
 * use from the application context. Image loads go through that queue, and decoded bitmaps sit in
 * an in-memory LRU cache sized in bytes.
 */
package com.quamedex.aios.voice.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.quamedex.aios.voice.AdapterApplication;

/**
 * One Volley request queue for the process, on the application context, plus the image loader
 * the cards' network image views share (decoded bitmaps kept in a memory cache of 1/8 of the
 * heap).
 */
public class VolleyHelper {
    private static VolleyHelper sInstance;

    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;

    private VolleyHelper() {
        mRequestQueue = Volley.newRequestQueue(AdapterApplication.getContext());
        // An eighth of the heap limit in bytes; for example, a 256 MB maximum heap gives a 32 MB
        // cache.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts bytes, so the limit above is a byte budget; without this override each
                // bitmap would count as 1.
                return value.getByteCount();
            }
        };
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized so that concurrent first calls build only one queue and one cache.
     */
    public static synchronized VolleyHelper getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyHelper();
        }
        return sInstance;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return mRequestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
