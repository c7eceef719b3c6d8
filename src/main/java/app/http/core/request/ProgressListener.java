/*
 * Receives the bytes written so far and the total body length.
 */
package app.http.core.request;

public interface ProgressListener {
    void onProgress(long bytesWritten, long contentLength);
}
