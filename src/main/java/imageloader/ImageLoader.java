/*
 * Downloads images over HTTP on a small worker pool and delivers them on the main looper.
 * displayImage and loadImage tag the view with the requested url so that a download for an older
 * url is dropped when it finishes. Every failure comes back as a null bitmap, which leaves the
 * placeholder or empty view as it was.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.acos.player.R;
import imageoption.DisplayOptions;

/**
 * Loads images over HTTP on a worker thread and hands them over on the main thread.
 * An image view shows only the last url asked for it.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Two workers mean at most two downloads run at once, and further requests wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(Context context, final String url, final ImageLoadCallback callback) {
        executor.execute(() -> {
            final Bitmap bitmap = download(url);
            main.post(() -> callback.onBitmapLoaded(bitmap));
        });
    }

    public void displayImage(Context context, ImageView view, String url, DisplayOptions options) {
        loadImage(context, view, url, options == null ? 0 : options.getPlaceholderRes());
    }

    public void loadImage(Context context, final ImageView view, final String url, int placeholderRes) {
        // The tag is set before the download starts so the callback can compare it. For example,
        // if url A is asked for and then url B, and A finishes last, A's tag check fails and B
        // stays shown.
        view.setTag(R.id.image_loader_url, url);
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            view.setImageDrawable(null);
        }
        loadBitmap(context, url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null && url.equals(view.getTag(R.id.image_loader_url))) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void clearImage(ImageView view) {
        // Clearing the tag makes the callback of any pending download skip this view.
        view.setTag(R.id.image_loader_url, null);
        view.setImageDrawable(null);
    }

    private static Bitmap download(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Any status but 200 gives null, so no error body is decoded.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
