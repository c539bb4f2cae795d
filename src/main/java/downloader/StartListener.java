/*
 * A single-method callback: implementers get onStart, with no arguments and no result.
 */
package downloader;

public interface StartListener {
    void onStart();
}
