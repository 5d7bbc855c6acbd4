package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 (SDK 36) class. Robolectric 4.18.1's ShadowWallpaperManager
 * names it in its method signatures, so without it android.app.WallpaperManager cannot even load on
 * SDK 35; nothing here uses it.
 */
public final class WallpaperDescription {
}
