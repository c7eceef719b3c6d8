/*
 * Receives the thumbnail file, or null, once WxShareExecutor's cache check or download finishes.
 */
package app.share.callback;

import java.io.File;

public interface ThumbLoadCallback {

    void onThumbLoaded(File file);

}
