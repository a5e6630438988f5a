// Robolectric host workaround, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager
// names this Android 16 type in its method signatures, and the Android 15 jar that the tests run
// on lacks it, so WallpaperManager cannot load without this empty stand-in.
package android.app.wallpaper;

/**
 * The package and the name must stay as they are; the empty body is enough.
 */
public final class WallpaperDescription {
}
