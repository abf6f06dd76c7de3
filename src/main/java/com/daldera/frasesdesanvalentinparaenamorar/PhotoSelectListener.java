/*
 * Callback receiving the adapter position of the photo the user picked.
 */
package com.daldera.frasesdesanvalentinparaenamorar;

/**
 * Told when a photo of a gallery is chosen
 */
public interface PhotoSelectListener {
	void onPhotoSelected(int position);
}
