/*
 * One process-wide LRU cache, created on the first getInstance call, holds thumbnail drawables
 * keyed by asset path. The least recently used entries are evicted once the total passes the
 * limit. loadDrawable serves hits or starts the caller's ThumbnailTask, which stores its result
 * through putDrawable.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's cache of photo thumbnails, keyed by asset path
 */
public final class ImageCache {

	private static ImageCache instance = null;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// Use an eighth of the memory, counted in KB
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		this.cache = new LruCache<String, BitmapDrawable>(maxSize) {
			@Override
			protected int sizeOf(String fileName, BitmapDrawable drawable) {
				// Counted in KB to match maxSize.
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		// synchronized guards the lazy creation; the context is not kept.
		if( instance == null ) instance = new ImageCache();
		return instance;
	}

	// Returns the cached thumbnail, or starts the task that loads it and returns null
	public BitmapDrawable loadDrawable(String fileName, ThumbnailTask task) {
		BitmapDrawable drawable = this.cache.get(fileName);
		// A null task only looks the entry up, which the tests rely on.
		if( drawable == null && task != null ) task.execute();
		return drawable;
	}

	void putDrawable(String fileName, BitmapDrawable drawable) {
		// Replaces any earlier entry for the same path.
		this.cache.put(fileName, drawable);
	}
}
