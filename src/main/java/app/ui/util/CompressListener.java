package app.ui.util;

/**
 * The listener ImageCompressor takes; every caller passes null.
 */
public interface CompressListener {
}
