package app.file;

import java.io.File;

/** Progress of a FileSelector run; every call comes on the main thread. */
public interface FileSelectCallback {
    void onStart();

    /** Once per image: the original file when small enough, else its compressed copy. */
    void onSuccess(File file);

    void onError(Throwable e);
}
