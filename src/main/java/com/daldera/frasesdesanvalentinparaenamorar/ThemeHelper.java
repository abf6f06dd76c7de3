/*
 * Returns the theme resource id set on the application, or 0 when the manifest sets none.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.content.Context;

/**
 * Finds the app's theme
 */
public final class ThemeHelper {

	// The theme the manifest gives the application
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}
}
