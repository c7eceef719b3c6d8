/*
 * Writes one progress value into a DownloadDialog's bar and label, e.g. 42 shows as "42%". It
 * touches views, so it must run on their UI thread after onCreate.
 */
package app.dialog;

public class ProgressUpdateRunnable implements Runnable {

    public final DownloadDialog dialog;
    public final int progress;

    public ProgressUpdateRunnable(DownloadDialog dialog, int progress) {
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public void run() {
        dialog.progressBar.setProgress(progress);
        dialog.progressText.setText(progress + "%");
    }
}
