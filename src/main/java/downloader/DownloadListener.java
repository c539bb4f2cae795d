/*
 * Reports how a download ended, through either onError or onComplete.
 */
package downloader;

public interface DownloadListener {
    void onError(DownloadError error);

    void onComplete();
}
