/*
 * Abstract base for encoders that turn a captured frame into image bytes. Subclasses fill
 * lastResult and implement encode, and hasResult reports whether a face result is present.
 */
package app.face.codec;

import android.graphics.Rect;

import app.face.codec.model.FaceResult;

/**
 * 图片编码器，用于验证过程中编码收集到的照片
 */
public abstract class ImageEncoder {

    /**
     * Latest parsed face result; null makes hasResult return false.
     */
    public FaceResult lastResult;

    public ImageEncoder() {
        EncoderState state = EncoderState.NONE;
    }

    public enum EncoderState {
        NONE,
        WAITINGNORMAL,
    }

    public boolean hasResult() {
        return lastResult != null;
    }

    public abstract byte[] encode(Rect rect, boolean isFaceCrop, int quality, int maxSize,
                                  boolean segmentationState, boolean isWhiteBg, int hairColor);
}
