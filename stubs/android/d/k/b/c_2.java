// Stand-in for Megvii's FaceQualityManager (obfuscated d.k.b.c_2): what is wrong with the face in a frame.
package d.k.b;

import java.util.ArrayList;
import java.util.List;

import app.face.codec.ImageEncoder;
import app.face.codec.model.FaceResult;

public class c_2 {
    /** FaceQualityErrorType */
    public enum a_2 { FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT, FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT }

    public float maxRatio, minRatio;
    public float m = 0.5F;
    public float f = 150.0F;
    public float minBrightness = 70.0F, maxBrightness = 230.0F;

    public c_2(float maxRatio, float minRatio) {
        this.maxRatio = maxRatio;
        this.minRatio = minRatio;
    }

    /** Empty = the face is fine. */
    public List<a_2> a(ImageEncoder frame) {
        List<a_2> errors = new ArrayList<>();
        FaceResult face = frame == null ? null : frame.lastResult;
        if (face == null) {
            errors.add(a_2.FACE_NOT_FOUND);
        } else if (face.integrity < m) {
            errors.add(a_2.FACE_NONINTEGRITY);
        } else if (face.brightness < minBrightness) {
            errors.add(a_2.FACE_TOO_DARK);
        } else if (face.brightness > maxBrightness) {
            errors.add(a_2.FACE_TOO_BRIGHT);
        } else if (face.rect != null && face.faceRect.width() * face.rect.width() < f) {
            errors.add(a_2.FACE_TOO_SMALL);
        } else if (face.faceTooLarge) {
            errors.add(a_2.FACE_TOO_LARGE);
        }
        return errors;
    }
}
