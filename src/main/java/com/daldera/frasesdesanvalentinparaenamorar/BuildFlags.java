/*
 * Compile-time feature switches, read through static methods.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

/**
 * Features switched on or off for this build
 */
public final class BuildFlags {

	// Set as wallpaper is on in this build
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
