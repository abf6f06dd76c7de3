/*
 * Robolectric tests of the photo gallery. They cover the launcher grid with its cached thumbnails,
 * the tap that opens the full-size detail screen, Up back to the grid, and the column count per
 * screen size. Every test starts the gallery through startGallery, which makes the thumbnail tasks
 * finish before any assertion runs. PhotoContextMenuTest reuses startGallery and FOLDER.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Asset folder of the photos; cache keys are this prefix plus the file name.
	 */
	static final String FOLDER = "Gallery189603/gallery_908495_778024_189603/";

	// Starts the gallery and lets its layout and thumbnail tasks finish
	static Gallery189603 startGallery() {
		// Each AsyncTask's background work runs on the calling thread, so decoding is synchronous;
		// results still arrive through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Gallery189603 gallery = Robolectric.buildActivity(Gallery189603.class).setup().get();
		// Idled twice so that work posted during the first pass, such as task results queued while
		// cells were bound, is delivered too.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	@Test
	public void gridShowsEachThumbnailFromItsAsset() {
		Gallery189603 gallery = startGallery();
		assertEquals("Galería de fotos", gallery.getSupportActionBar().getTitle().toString());
		// The launcher is the home screen: no Up
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery189603_photo_index_files);
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Expects every thumbnail to fit on screen, one child per array entry.
		assertEquals(thumbnails.length, recycler.getChildCount());
		ImageCache cache = ImageCache.getInstance(gallery);
		for( int i = 0; i < thumbnails.length; i++ ) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
			// 150 px is the decoded width of the thumbnail assets.
			assertEquals(150, drawable.getBitmap().getWidth());
			// A null task makes loadDrawable only look up; getting the same instance proves the
			// view shows the cached drawable.
			assertSame(drawable, cache.loadDrawable(FOLDER + thumbnails[i], null));
			// ThumbnailTask clears the tag once its result is shown.
			assertNull(thumbnail.getTag());
		}

		// Bound again, the cell is served from the cache at once
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(2);
		ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
		thumbnail.setImageDrawable(null);
		// No looper idle follows, so the drawable can only come from the cache.
		gallery.adapter.onBindViewHolder(holder, 2);
		assertSame(cache.loadDrawable(FOLDER + thumbnails[2], null), thumbnail.getDrawable());
		assertNull(thumbnail.getTag());
	}

	@Test
	public void tapOpensFullSizePhotoWithUpToGallery() {
		Gallery189603 gallery = startGallery();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// The cell at position 1 must put 1 into the index_position extra.
		recycler.getChildAt(1).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery189603_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// The detail screen is built from the recorded intent, as the system would start it.
		Gallery189603_Content detail = Robolectric.buildActivity(Gallery189603_Content.class, intent).setup().get();
		assertEquals("Galería de fotos", detail.getSupportActionBar().getTitle().toString());
		BitmapDrawable photo = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo)).getDrawable();
		// 600 by 800 is the full-size asset, not the 150 px thumbnail.
		assertEquals(600, photo.getBitmap().getWidth());
		assertEquals(800, photo.getBitmap().getHeight());
		assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// clickMenuItem returns what onOptionsItemSelected returned; true means Up was handled.
		assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
		assertEquals(Gallery189603.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// finish() was called, so the detail screen leaves the stack.
		assertTrue(detail.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void portraitPhoneHasThreeColumns() {
		// At xxhdpi, 3 px per dp, 360 dp is 1080 px: three columns of 360 px.
		assertColumns(startGallery(), 3, 360);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
	public void landscapeRoundsColumnsUp() {
		// 640 dp is 1920 px; the test expects six columns of 320 px.
		assertColumns(startGallery(), 6, 320);
	}

	private static void assertColumns(Gallery189603 gallery, int columns, int width) {
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Span count and the first cell's set width must both match the screen width.
		assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(width, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}
}
