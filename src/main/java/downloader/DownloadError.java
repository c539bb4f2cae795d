/*
 * Wraps a download failure's message text, fixed when the error is created.
 */
package downloader;

public class DownloadError {
    private final String message;

    public DownloadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
