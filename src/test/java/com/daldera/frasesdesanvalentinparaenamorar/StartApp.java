/*
 * Runs the launcher with real rendering and waits for the thumbnails. It then reports the title
 * and each cell's file and bitmap size, and captures the decor view. Thumbnail tasks here keep the
 * normal executor, unlike the synchronous one GalleryTest installs. So waiting means polling
 * loaded() between sleeps while idling the main looper.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its Android host here: the launcher activity through create,
 * start and resume. Prints what the screen shows and saves a picture of it as target/screen.png.
 * Not part of the test run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup() drives create, start, resume and makes the window visible, so layout runs.
		Gallery189603 gallery = Robolectric.buildActivity(Gallery189603.class).setup().get();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		// Let the thumbnails load
		for( int i = 0; i < 100 && !loaded(recycler); i++ ) {
			// At most 100 rounds of 50 ms, about five seconds; after that the report prints
			// whatever has loaded.
			Thread.sleep(50);
			// Idling delivers finished task results and runs new layout passes.
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("Toolbar: " + gallery.getSupportActionBar().getTitle());
		for( int i = 0; i < recycler.getChildCount(); i++ ) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
			// Child i is paired with photoFiles[i], which holds while the grid starts at position
			// 0.
			System.out.println("Cell " + i + ": " + gallery.adapter.photoFiles[i] + " "
					+ (drawable == null ? "not loaded" : drawable.getBitmap().getWidth() + "x" + drawable.getBitmap().getHeight()));
		}

		View screen = gallery.getWindow().getDecorView();
		// Sized from the laid-out decor view; NATIVE graphics mode makes the drawing produce real
		// pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, which must contain target.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}

	private static boolean loaded(RecyclerView recycler) {
		// No children yet means layout has not run, which counts as not loaded.
		if( recycler.getChildCount() == 0 ) return false;
		for( int i = 0; i < recycler.getChildCount(); i++ ) {
			if( ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null ) return false;
		}
		return true;
	}
}
