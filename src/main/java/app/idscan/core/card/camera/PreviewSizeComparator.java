/*
 * Sorts camera preview sizes so that the best fit for the display comes first. Each size is scored
 * by its aspect-ratio gap and its area gap, and ratio decides before area.
 */
package app.idscan.core.card.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera preview sizes by fit to the display: closest aspect ratio (long side / short side) first, then closest
 * pixel count.
 */
public class PreviewSizeComparator implements Comparator<Camera.Size> {
    public final int displayWidth;
    public final int displayHeight;

    public PreviewSizeComparator(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
    }

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        int byRatio = Double.compare(ratioGap(a), ratioGap(b));
        // The area gap only breaks ties in ratio gap.
        return byRatio != 0 ? byRatio : Long.compare(areaGap(a), areaGap(b));
    }

    private double ratioGap(Camera.Size s) {
        // Orientation does not matter because both sides are compared long over short, and max(1,
        // ...) avoids division by zero. For a 1080x1920 display, 1280x720 has gap 0, while 640x480
        // has gap 1.778 - 1.333 = 0.444.
        double display = (double) Math.max(displayWidth, displayHeight) / Math.max(1, Math.min(displayWidth, displayHeight));
        return Math.abs((double) Math.max(s.width, s.height) / Math.max(1, Math.min(s.width, s.height)) - display);
    }

    private long areaGap(Camera.Size s) {
        // The products are taken in long so that large sizes do not overflow int.
        return Math.abs((long) s.width * s.height - (long) displayWidth * displayHeight);
    }
}
