/*
 * Starts a download on a new thread and reports its start and finish through listeners on the main
 * thread. Downloader.init must run first, because start posts to the static mainHandler; download
 * only builds a request, and start launches it. The worker thread's events and the listener
 * setters both end in deliver, which fires each pending event once, as soon as both the event and
 * its listener are present.
 */
package downloader;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a background thread. Listener calls come on the main thread; an
 * event that happens before its listener is set waits for it.
 */
public class Downloader {
    /**
     * Shared by every request and null until init runs, so calling start before init fails with a
     * NullPointerException on the worker thread.
     */
    private static Handler mainHandler;

    public static void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        // Builds the request only; nothing is fetched until start is called.
        return new DownloadRequest(url, dirPath + "/" + fileName);
    }

    public static class DownloadRequest {
        private final String url;
        private final String filePath;
        private StartListener startListener;
        private DownloadListener downloadListener;
        // Events not yet delivered; touched on the main thread only.
        private boolean started;
        private boolean finished;
        private DownloadError error;

        DownloadRequest(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        /**
         * The start event is posted before fetch runs, so on the main thread it always arrives
         * before the finish event. Each call to start launches another thread and another fetch.
         */
        public DownloadRequest start() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            started = true;
                            deliver();
                        }
                    });
                    // fetch blocks this worker thread; its result is held in a final local so the
                    // posted runnable can store it in error on the main thread.
                    final DownloadError failure = fetch();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finished = true;
                            error = failure;
                            deliver();
                        }
                    });
                }
            }).start();
            return this;
        }

        /**
         * Setting a listener after start may run its callback right here, synchronously, if that
         * event has already happened.
         */
        public DownloadRequest setStartListener(StartListener listener) {
            startListener = listener;
            deliver();
            return this;
        }

        public DownloadRequest setDownloadListener(DownloadListener listener) {
            downloadListener = listener;
            deliver();
            return this;
        }

        /**
         * Each flag is cleared before its callback runs, so an event is delivered at most once,
         * even when a setter calls deliver again. If no listener is set, the flag stays set until
         * one arrives.
         */
        private void deliver() {
            if (started && startListener != null) {
                started = false;
                startListener.onStart();
            }
            if (finished && downloadListener != null) {
                finished = false;
                if (error != null) {
                    downloadListener.onError(error);
                } else {
                    downloadListener.onComplete();
                }
            }
        }

        /**
         * A plain GET written to filePath. Returns null on success.
         */
        private DownloadError fetch() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Try-with-resources closes the stream and the file before finally disconnects.
                // Any IOException along the way, from opening the connection to writing the file,
                // becomes a DownloadError carrying e.toString().
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(filePath)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    conn.disconnect();
                }
                return null;
            } catch (IOException e) {
                return new DownloadError(e.toString());
            }
        }
    }
}
