package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Host gap, test side only: Robolectric 4.18.1's WallpaperManager shadow names this class, which
 * SDK 35 lacks. A description without crop hints is all that the shadow reads of it.
 */
public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
