/*
 * One task is made per binding, for a target view and an asset path. doInBackground opens and
 * decodes the asset off the main thread. onPostExecute, on the main thread, stores the drawable in
 * ImageCache and shows it only if the view's tag still equals this path. Whoever starts the task
 * must tag the view with the path first, or the result is cached but never shown.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a thumbnail from the assets off the main thread, caches it, and shows it in its
 * ImageView unless the view has been bound to another file meanwhile
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String fileName;
	private final Context context;

	public ThumbnailTask(ImageView imageView, String fileName) {
		this.imageView = imageView;
		this.fileName = fileName;
		// Assets and resources are read through the application context.
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		InputStream in = null;
		try {
			in = this.context.getAssets().open(this.fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// An asset that cannot be decoded yields null, which onPostExecute ignores.
			if( bitmap == null ) return null;
			return new BitmapDrawable(this.context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if( in != null ) in.close();
			} catch (IOException e) {}
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// Failed loads are neither cached nor shown, and the tag stays set.
		if( drawable == null ) return;
		ImageCache.getInstance(this.context).putDrawable(this.fileName, drawable);
		// Only while the view still waits for this file
		if( this.fileName.equals(this.imageView.getTag()) ) {
			this.imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as no longer awaiting a load.
			this.imageView.setTag(null);
		}
	}
}
