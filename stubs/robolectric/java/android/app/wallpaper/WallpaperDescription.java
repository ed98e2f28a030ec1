// For Robolectric runs only: the SDK 36 type that Robolectric 4.18.1's ShadowWallpaperManager
// names in its members. The SDK 35 android-all jar lacks it, so WallpaperManager cannot load
// without it (Gradle builds get it from a newer android.jar). Nothing here is called on SDK 35.
package android.app.wallpaper;

/**
 * No members here, unlike the platform's WallpaperDescription.
 */
public final class WallpaperDescription {
}
