/*
 * Host-side stand-in, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * SDK 36 class, which the SDK 35 android-all lacks, so WallpaperManager fails to initialise
 * without it. Only the member the shadow calls.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public class WallpaperDescription {

    /**
     * Always empty, so the shadow finds no crop hints to apply.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
