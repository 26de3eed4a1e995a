package android.app.wallpaper;

/*
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * its method signatures, and the SDK 35 framework that the tests run on does not have it. Only the
 * name is needed, so that the shadow loads; nothing here is called on SDK 35.
 */
public final class WallpaperDescription {
}
