/*
 * This is a lazily created singleton built from the application context, so it outlives any one
 * screen. loadDrawable answers cache hits synchronously. Misses go to a single background thread,
 * which decodes the asset, puts it in the LRU cache and posts the callback to the main looper.
 * When an asset is missing or cannot be decoded, nothing is cached and the callback never runs, so
 * the view keeps its tag and stays empty.
 */
package com.Obretec.WoodenHouse.NextDesignGeneration;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the assets off the main thread and keeps the decoded images in a memory cache.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With one worker, decodes run one at a time in the order requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
        // An eighth of the heap, counted in bytes of pixels.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // sizeOf must count in the same unit as the maximum, bytes, or eviction would
                // happen at the wrong total.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * @return the loader shared by the whole app
     */
    public static synchronized ImageLoader getInstance(Context context) {
        // Synchronization keeps two first callers from building two loaders. Once a loader exists,
        // the context passed in later calls is not used.
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param assetPath the photo's path in the assets
     * @param callback  given the image on the main thread when it was not cached
     * @return the cached image, or null when it is being loaded for the callback
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        // Two requests for a path that is not yet cached queue two decodes, and each posts to its
        // own callback.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable == null) {
                    return;
                }
                // Android's LruCache synchronizes its methods, so the worker can put while the
                // main thread calls get.
                cache.put(assetPath, drawable);
                // The callback touches views, so it is posted to the main thread instead of being
                // run on the worker.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        try (InputStream in = assets.open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; that case returns null, just as
            // an IOException does.
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
