/*
 * Holds an enable flag, a five-slot float array and an index. formatRect writes a Rect as JSON
 * text.
 */
package app.face.common.util;

import android.graphics.Rect;

/**
 * 人脸质量平滑窗口（最近 5 帧）
 */
public class FaceSmoother {
    public boolean enabled = true;
    public float[] window = new float[5];
    public int index;

    public static String formatRect(Rect rect) {
        return "{\"left\":" + rect.left + ",\"top\":" + rect.top + ",\"right\":" + rect.right + ",\"bottom\":" + rect.bottom + "}";
    }
}
