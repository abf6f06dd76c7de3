/*
 * Static checks for the wallpaper action: a fixed false for forcing the chooser, a manufacturer
 * match for blocked devices, and a long toast that reports the refusal.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device allows for setting the wallpaper
 */
public final class WallpaperSupport {

	// Whether the wallpaper must go through the "set as" chooser even on old versions
	public static boolean requiresChooser() {
		return false;
	}

	// Amazon's devices let no app set the wallpaper
	public static boolean isWallpaperRestricted() {
		// The constant goes first, so a null manufacturer just gives false.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	// Tells the user that the wallpaper can't be set on this device
	public static void showWallpaperUnavailable(Activity activity) {
		Toast.makeText(activity, R.string.wallpaper_unavailable, Toast.LENGTH_LONG).show();
	}
}
