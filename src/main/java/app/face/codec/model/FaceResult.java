/*
 * A plain holder for one frame's face measurements: head pitch and yaw, a float box and an integer
 * box, brightness and blur scores, eye and mouth ratios and occlusions, integrity, raw and
 * smoothed quality, and a too-large flag.
 */
package app.face.codec.model;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 一帧的人脸检测结果，由 YuvFrameEncoder.parseDetection 填写
 */
public class FaceResult {
    public float pitch;
    public float yaw;
    public RectF faceRect;
    public float brightness;
    public float blurMotion;
    public float blurGaussian;
    public float wearGlass;
    public float mouthHwRatio;
    public float eyeLeftHwRatio;
    public float eyeRightHwRatio;
    public float integrity;
    public Rect rect;
    public float quality;
    public float smoothedQuality;
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
    public boolean faceTooLarge;
}
