/*
 * Reads the position from the launching intent's "index_position" extra. It takes that entry of
 * the photo file array and decodes the asset from the gallery folder into the photo view. Layout,
 * toolbar and Up come from AndromoActivity. Up returns to the first loadable class in
 * activity_000_classes.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the gallery full size
 */
public class Gallery189603_Content extends AndromoActivity {

	// Helper for parent navigation
	private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the support action bar already exists to show this title.
		setToolbarTitle( R.string.Gallery189603_activity_title );

		// Show the full-size photo at the chosen position
		int position = getIntent().getIntExtra("index_position", 0);
		// An intent without the extra opens position 0; a position outside the array throws
		// ArrayIndexOutOfBoundsException.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery189603_photo_files);
		ImageView photo = findViewById(R.id.photo);
		InputStream in = null;
		try {
			in = getAssets().open("Gallery189603/gallery_908495_778024_189603/" + photoFiles[position]);
			// The file name is also the drawable's source name; if decoding fails,
			// createFromStream gives null and the view stays empty.
			photo.setImageDrawable(Drawable.createFromStream(in, photoFiles[position]));
		} catch (IOException e) {
			// A missing asset is only logged; the screen stays open with no photo.
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed on every path, and a failure to close is ignored.
				if( in != null ) in.close();
			} catch (IOException e) {}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery189603_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	// The gallery is the parent
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() { return true; }

	@Override
	protected boolean isParentReachable() { return navigationHelper.canReachParent(this, "material"); }

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail_main);
	}
}
