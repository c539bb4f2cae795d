/*
 * Loads an image into an ImageView. loadImage starts a thread that downloads and decodes the
 * bytes, then posts the bitmap to the main thread through the Handler built in create. Failures
 * are logged, and the view is left unchanged.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.FileUtils;
import app.log.Logger;

/**
 * Fetches an image URL on a background thread, decodes it subsampled to about width x height and
 * sets it on the view on the main thread.
 */
public class ImageLoader {
    private final Handler mainHandler;
    private final int width;
    private final int height;

    private ImageLoader(Context context, int width, int height) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.width = width;
        this.height = height;
    }

    public static ImageLoader create(Context context, int width, int height) {
        return new ImageLoader(context, width, height);
    }

    /**
     * There is no cache: each call downloads the image again on a new thread.
     */
    public void loadImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // A null bitmap skips the post; it comes from an IOException or from bytes that
                // BitmapFactory cannot decode.
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    private Bitmap fetch(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            byte[] data;
            try {
                data = FileUtils.readAll(conn.getInputStream());
            } finally {
                conn.disconnect();
            }

            // Halve the size while the image stays at least width x height.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight, without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // Example: a 1000x800 image with width 200 and height 150. First 500 and 400 pass the
            // check, so the size becomes 2. Then 250 and 200 pass, so it becomes 4. Then 125 is
            // below 200, so it stays 4, giving a 250x200 decode.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            // Only IOException is caught here; the URL and the exception text go to the log.
            Logger.logError("ImageLoader " + url + " : " + e);
            return null;
        }
    }
}
