package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
 * SDK 35 lacks, so WallpaperManager can't load in tests without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
