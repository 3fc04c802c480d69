package imageloader;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/**
 * Result of {@link ImageLoader#loadBitmap}, called on the main thread.
 */
public abstract class ImageLoadCallback {

    /** @param bitmap the image, or null when it could not be loaded */
    public void onBitmapLoaded(@Nullable Bitmap bitmap) {
    }
}
