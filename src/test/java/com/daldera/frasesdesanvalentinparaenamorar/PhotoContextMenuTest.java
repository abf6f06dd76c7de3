/*
 * Robolectric tests of the long-press photo menu. They cover its two items, sharing through
 * FileAssetProvider, and set as wallpaper: the storage permission flow, numbered exports into the
 * public Pictures folder, the media store entry, the direct fallback and restricted devices. Menus
 * are built by asking a cell view to fill a ContextMenuBuilder. Items are chosen by calling
 * onContextItemSelected, as the framework would. Group 1 is the wallpaper item and group 3 the
 * share item, as the first test asserts.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoContextMenuTest {

	/**
	 * Storage permission the wallpaper export waits for before writing.
	 */
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	// The context menu a long press on a cell builds
	static ContextMenuBuilder contextMenu(Gallery189603 gallery, int position) {
		RecyclerView recycler = gallery.findViewById(R.id.recycler);
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		// createContextMenu has the cell's context-menu listener add the header and items, as a
		// long press would.
		recycler.getChildAt(position).createContextMenu(menu);
		return menu;
	}

	// Chooses an item of a cell's context menu by its group
	static void choose(Gallery189603 gallery, int position, int group) {
		ContextMenuBuilder menu = contextMenu(gallery, position);
		for( int i = 0; i < menu.size(); i++ ) {
			MenuItem item = menu.getItem(i);
			// Each matching item must be reported as handled; with one item per group this picks
			// exactly one.
			if( item.getGroupId() == group ) assertTrue(gallery.onContextItemSelected(item));
		}
	}

	private static File exported(String name) {
		// Where exports are expected: the app's folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Frases San Valentín Enamorar/" + name);
	}

	private static byte[] asset(Gallery189603 gallery, String name) throws Exception {
		// Original asset bytes, to compare with what was shared or exported.
		try (InputStream in = gallery.getAssets().open(GalleryTest.FOLDER + name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void contextMenuOffersWallpaperAndShare() {
		ContextMenuBuilder menu = contextMenu(GalleryTest.startGallery(), 2);
		assertEquals("Opciones de la foto", menu.getHeaderTitle().toString());
		// Both items have id 2 and differ only by group, which is why choose() selects by group.
		assertEquals(2, menu.size());
		assertEquals("Establecer como fondo de pantalla", menu.getItem(0).getTitle().toString());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals(2, menu.getItem(0).getItemId());
		assertEquals("Compartir", menu.getItem(1).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void shareSendsPhotoThatProviderServes() throws Exception {
		Gallery189603 gallery = GalleryTest.startGallery();
		// Cell 1 is expected to hold photo_2.jpg.
		choose(gallery, 1, 3);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		// The send intent is wrapped in a chooser and found under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// getType guesses this from the .jpg extension.
		assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
		try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
			// The provider must serve the asset byte for byte.
			assertArrayEquals(asset(gallery, "photo_2.jpg"), in.readAllBytes());
		}
		// A path naming no asset makes openAssetFile throw FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> gallery.getContentResolver()
				.openInputStream(Uri.parse(stream.toString().replace("photo_2", "missing"))));
	}

	@Test
	public void grantedExportsPhotoAndOpensSetAsChooser() throws Exception {
		// Granting up front skips the request, so the export runs at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		Gallery189603 gallery = GalleryTest.startGallery();
		choose(gallery, 1, 1);

		File file = exported("wallpaper.jpg");
		// The exported file is an exact copy of the asset.
		assertArrayEquals(asset(gallery, "photo_2.jpg"), Files.readAllBytes(file.toPath()));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
		// The chooser targets ATTACH_DATA on the media store entry, so the user picks the app that
		// sets the image.
		assertMediaEntry(gallery, target.getData(), "wallpaper.jpg", asset(gallery, "photo_2.jpg"));

		// A second export takes the next free name
		choose(gallery, 1, 1);
		// wallpaper.jpg already exists, so the second export is numbered rather than overwriting
		// it.
		assertTrue(exported("wallpaper1.jpg").exists());
		target = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertMediaEntry(gallery, target.getData(), "wallpaper1.jpg", asset(gallery, "photo_2.jpg"));
	}

	// The media store entry names the exported file and holds the photo
	private static void assertMediaEntry(Gallery189603 gallery, Uri uri, String name, byte[] photo) throws Exception {
		// The entry lies in the external images collection.
		assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
		try (Cursor cursor = gallery.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.RELATIVE_PATH }, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals(name, cursor.getString(0));
			// RELATIVE_PATH puts the entry in the same Pictures subfolder as the file.
			assertEquals("Pictures/Frases San Valentín Enamorar", cursor.getString(1));
		}
		try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
			// The entry's content equals the photo.
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	@Test
	public void permissionIsRequestedAndOnlyAGrantExports() {
		Gallery189603 gallery = GalleryTest.startGallery();
		choose(gallery, 0, 1);
		// Without a grant, choosing the item only requests the permission, with request code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertFalse(exported("wallpaper.jpg").exists());

		// A denial leaves nothing exported.
		gallery.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(exported("wallpaper.jpg").exists());
		// A grant for code 2 runs the export that was chosen before it.
		gallery.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(exported("wallpaper.jpg").exists());
	}

	@Test
	public void rationaleDialogRequestsPermission() {
		Gallery189603 gallery = GalleryTest.startGallery();
		// With a rationale due, a dialog comes first and no request is made yet.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		choose(gallery, 0, 1);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The positive button leads to the request; the idle lets the posted click handling run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutChooserWallpaperIsSetDirectly() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		// Starting an intent that no installed activity resolves now fails, so no chooser can open
		// and the wallpaper must be set directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery189603 gallery = GalleryTest.startGallery();
		choose(gallery, 1, 1);
		// The full-size photo
		assertEquals(600, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

		// Only the change this screen made is announced
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// The broadcast reaches its receiver only once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// The first change after setting gives one success toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A later change, not made by this screen, adds no toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void restrictedDeviceShowsUnavailable() {
		// A manufacturer that isWallpaperRestricted matches.
		ShadowBuild.setManufacturer("Amazon");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery189603 gallery = GalleryTest.startGallery();
		choose(gallery, 1, 1);
		// No bitmap reaches the wallpaper manager; the unavailable toast is shown instead.
		assertNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(gallery.getString(R.string.wallpaper_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
