/*
 * Clears the ad container and sets it GONE, so the layout gives it no space.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it shows no ads,
 * and leaves the ad area empty and hidden.
 */
public final class AdHelper {

	public static void configureAds(Activity activity, LinearLayout adLayout) {
		// A null container is a no-op.
		if( adLayout == null ) return;
		adLayout.removeAllViews();
		adLayout.setVisibility(View.GONE);
	}
}
