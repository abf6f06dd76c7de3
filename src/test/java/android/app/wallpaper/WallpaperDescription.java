package android.app.wallpaper;

/**
 * Stand-in for a class of later Android versions than the SDK 35 that the tests run on:
 * Robolectric's wallpaper shadow names it in its methods, and fails to load without it.
 */
public final class WallpaperDescription {
}
