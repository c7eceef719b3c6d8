/*
 * Holds one NV21 camera frame with its size and rotation, and compresses it to JPEG only when
 * asked. parseDetection should run first: it fills lastResult from a detector JSON string and
 * feeds the quality score into the FaceSmoother window, and encodeFaceCrop returns null until a
 * face result exists. encode checks the quality and background options, then takes the face-crop
 * or full-frame path and passes those bytes through EncodeImpl.a with the segmentation and
 * background flags. Both paths rotate the decoded JPEG by the frame rotation, downscale it to
 * maxSize, and write the face box in output pixels into the given faceRect when a face result is
 * known.
 */
package app.face.codec.yuv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.impl.EncodeImpl;

import app.face.codec.ImageEncoder;
import app.face.codec.model.FaceResult;
import app.face.common.util.FaceSmoother;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存 yuv(NV21格式) 帧数据，需要时再压缩编码。
 */
public final class YuvFrameEncoder extends ImageEncoder {

    /**
     * Frame size in sensor pixels before rotation; rotation is in degrees and is applied only when
     * encoding.
     */
    public int width;
    public int height;
    public int rotation;

    public Detector.c_2 detector;

    /**
     * Stored by reference, not copied, so the caller must not refill this buffer before encoding
     * is done.
     */
    public byte[] frameData;

    /**
     * @param rotate 帧的旋转角度
     */
    public YuvFrameEncoder(byte[] frame, int width, int height, int rotate, Detector.c_2 detectResult) {
        this.width = width;
        this.height = height;
        this.rotation = rotate;
        System.currentTimeMillis();
        this.detector = detectResult;
        this.frameData = frame;
    }

    /**
     * @return 返回 null 时需要忽略该次编码结果
     */
    public final synchronized byte[] encodeFaceCrop(int maxSize, Rect faceRect, int quality) {
        // The crop is built around lastResult.faceRect, so without a parsed face there is nothing
        // to crop.
        if (!hasResult()) {
            return null;
        }

        YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // 获取人脸附近区域图片（相对于人脸放大1.5倍）
        Matrix matrix = new Matrix();
        // lastResult.faceRect is normalised to 0..1 in the rotated orientation; turning it by 360
        // - rotation about the unit centre maps it back onto the unrotated sensor frame.
        matrix.postRotate(360 - rotation, 0.5f, 0.5f);
        RectF trueFaceRectF = new RectF();
        matrix.mapRect(trueFaceRectF, lastResult.faceRect);
        Rect faceR = new Rect();
        // Normalised box to sensor pixels; e.g. left 0.25 on a 640-wide frame gives 160.
        faceR.left = (int) (trueFaceRectF.left * width);
        faceR.right = (int) (trueFaceRectF.right * width);
        faceR.top = (int) (trueFaceRectF.top * height);
        faceR.bottom = (int) (trueFaceRectF.bottom * height);
        Matrix m1 = new Matrix();
        // Grow the box 1.5x about its own centre to take in the surroundings; e.g. a span of
        // 100..300 becomes 50..350.
        m1.postScale(1.5f, 1.5f, faceR.centerX(), faceR.centerY());
        RectF displayRectR2F = new RectF();
        m1.mapRect(displayRectR2F, new RectF(faceR));
        // Clamp so the crop rectangle stays inside the frame; near an edge the crop is smaller
        // than 1.5x and no longer centred on the face.
        displayRectR2F.left = Math.max(0, displayRectR2F.left);
        displayRectR2F.top = Math.max(0, displayRectR2F.top);
        displayRectR2F.right = Math.min(displayRectR2F.right, width);
        displayRectR2F.bottom = Math.min(displayRectR2F.bottom, height);
        yuvImage.compressToJpeg(new Rect((int) displayRectR2F.left, (int) displayRectR2F.top, (int) displayRectR2F.right, (int) displayRectR2F.bottom), quality, baos);

        //解码压缩后的图片数据
        try {
            baos.close();
        } catch (IOException e) {
            e.toString();
        }
        byte[] rawImage = baos.toByteArray();
        // Decoded back to a Bitmap because YuvImage can only crop, not rotate or scale.
        Bitmap raw = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

        //对raw旋转
        Matrix m = new Matrix();
        // Rotate by the frame rotation so the output matches the orientation the face box was
        // given in.
        m.postRotate(rotation);

        // -1 means no size limit (encode turns any size of 0 or less into -1). Otherwise the image
        // is only shrunk, never enlarged, so its longer side fits; e.g. a 900x600 crop with
        // maxSize 600 gives scaleF 1.5 and factor 0.667, so 600x400.
        if (maxSize != -1) {
            float scaleF = (float) Math.max(raw.getWidth(), raw.getHeight()) / maxSize;
            if (scaleF > 1) {
                float fixSize = 1 / scaleF;
                m.postScale(fixSize, fixSize);
            }
        }
        Bitmap rotatedRaw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), m, true);

        PointF faceCenterF = new PointF();
        PointF rFaceCenterF = new PointF(faceR.centerX(), faceR.centerY());
        // Face centre relative to the crop origin, then normalised by crop size and turned by the
        // same rotation as the bitmap, to locate it in the rotated image.
        faceCenterF.x = rFaceCenterF.x - displayRectR2F.left;
        faceCenterF.y = rFaceCenterF.y - displayRectR2F.top;
        Matrix m2 = new Matrix();
        m2.setRotate(rotation, 0.5f, 0.5f);
        float[] dst = new float[2];
        m2.mapPoints(dst, new float[]{faceCenterF.x / displayRectR2F.width(), faceCenterF.y / displayRectR2F.height()});

        // Back to output pixels. The box is square, with side equal to the longer output side
        // divided by 1.5, undoing the expansion; e.g. an unclamped 200x240 face gives a 300x360
        // crop and a side of 240 before scaling.
        PointF centerAfter = new PointF(dst[0] * rotatedRaw.getWidth(), dst[1] * rotatedRaw.getHeight());
        float size = Math.max(rotatedRaw.getWidth(), rotatedRaw.getHeight()) / 1.5f;

        // A null faceRect gets a local Rect, so the box still reaches the JSON but not the caller.
        if (faceRect == null) {
            faceRect = new Rect();
        }

        faceRect.left = (int) (centerAfter.x - size / 2);
        faceRect.top = (int) (centerAfter.y - size / 2);
        faceRect.right = (int) (centerAfter.x + size / 2);
        faceRect.bottom = (int) (centerAfter.y + size / 2);

        String faceRectJson = FaceSmoother.formatRect(faceRect);

        ByteArrayOutputStream baosFin = new ByteArrayOutputStream();
        // The crop is JPEG-compressed a second time, at the same quality, after rotation and
        // scaling.
        rotatedRaw.compress(Bitmap.CompressFormat.JPEG, quality, baosFin);
        try {
            baosFin.close();
        } catch (IOException e) {
            return null;
        }
        byte[] data = baosFin.toByteArray();

        // The re-encoded JPEG and the face box JSON from FaceSmoother.formatRect are passed
        // together to EncodeImpl.a.
        return EncodeImpl.a(data, false, false, 1824058797, faceRectJson);
    }

    /**
     * Same pipeline as encodeFaceCrop over the whole frame, but works without a face result:
     * faceRect is then left unchanged and the plain JPEG is returned without going through
     * EncodeImpl.a.
     */
    public final synchronized byte[] encodeFullFrame(int maxSize, Rect faceRect, int quality) {
        YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, baos);

        //解码压缩后的图片数据
        try {
            baos.close();
        } catch (IOException e) {
            e.toString();
        }
        byte[] rawImage = baos.toByteArray();
        Bitmap raw = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);

        //对raw旋转
        Matrix m = new Matrix();
        m.postRotate(rotation);

        if (maxSize != -1) {
            float scaleF = (float) Math.max(raw.getWidth(), raw.getHeight()) / maxSize;
            if (scaleF > 1) {
                float fixSize = 1 / scaleF;
                m.postScale(fixSize, fixSize);
            }
        }
        Bitmap rotatedRaw = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), m, true);

        if (faceRect == null) {
            faceRect = new Rect();
        }

        if (hasResult()) {
            // The normalised box is already in rotated orientation, so it maps straight onto the
            // rotated, scaled bitmap; e.g. left 0.25 on a 480-wide output gives 120.
            faceRect.left = (int) (lastResult.faceRect.left * rotatedRaw.getWidth());
            faceRect.top = (int) (lastResult.faceRect.top * rotatedRaw.getHeight());
            faceRect.right = (int) (lastResult.faceRect.right * rotatedRaw.getWidth());
            faceRect.bottom = (int) (lastResult.faceRect.bottom * rotatedRaw.getHeight());
        }

        ByteArrayOutputStream baosFin = new ByteArrayOutputStream();
        rotatedRaw.compress(Bitmap.CompressFormat.JPEG, quality, baosFin);
        try {
            baosFin.close();
        } catch (IOException e) {
            return null;
        }
        byte[] data = baosFin.toByteArray();

        if (hasResult()) {
            String faceRectJson = FaceSmoother.formatRect(faceRect);
            return EncodeImpl.a(data, false, false, 1824058797, faceRectJson);
        } else {
            return data;
        }

    }

    // 解析检测结果 JSON，并更新平滑后的质量分
    public final void parseDetection(String result, FaceSmoother faceSmoother) {
        // Any missing key or wrong type throws inside the try and leaves ret null, exactly as when
        // no face is found.
        FaceResult ret = null;
        try {
            JSONObject json = new JSONObject(result);
            // An absent or false has_face gives no result, not an error.
            if (json.has("has_face") && json.getBoolean("has_face")) {
                ret = new FaceResult();

                JSONObject pos = json.getJSONObject("pos");
                ret.pitch = (float) pos.getDouble("pitch");
                ret.yaw = (float) pos.getDouble("yaw");

                // Read in order as left, top, right, bottom in normalised units, which both encode
                // paths rely on.
                JSONArray faceRectA = json.getJSONArray("facerect");
                RectF faceRect = new RectF();
                faceRect.left = (float) faceRectA.getDouble(0);
                faceRect.top = (float) faceRectA.getDouble(1);
                faceRect.right = (float) faceRectA.getDouble(2);
                faceRect.bottom = (float) faceRectA.getDouble(3);
                ret.faceRect = faceRect;

                ret.brightness = (float) json.getDouble("brightness");

                ret.blurMotion = (float) json.getJSONObject("blurness").getDouble("motion");

                ret.blurGaussian = (float) json.getJSONObject("blurness").getDouble("gaussian");

                ret.wearGlass = (float) json.getDouble("wearglass");

                // Keys that are read but not stored must still be present, or the whole parse
                // fails.
                json.getBoolean("pitch3d");

                json.getDouble("eye_hwratio");

                ret.mouthHwRatio = (float) json.getDouble("mouth_hwratio");

                ret.eyeLeftHwRatio = (float) json.getDouble("eye_left_hwratio");

                ret.eyeRightHwRatio = (float) json.getDouble("eye_right_hwratio");

                ret.integrity = (float) json.getDouble("integrity");

                // The detector's reported image size, kept as a box anchored at the origin.
                Rect real = new Rect();
                real.left = 0;
                real.top = 0;
                real.right = (int) json.getDouble("real_width");
                real.bottom = (int) json.getDouble("real_height");
                ret.rect = real;

                json.getDouble("smooth_yaw");

                json.getDouble("smooth_pitch");

                json.getBoolean("not_video");

                json.getBoolean("eye_blink");

                json.getBoolean("mouth_open");

                json.getDouble("eye_left_det");

                json.getDouble("eye_right_det");

                json.getDouble("mouth_det");

                ret.quality = (float) json.getDouble("quality");

                ret.eyeLeftOcclusion = (float) json.getDouble("eye_left_occlusion");

                ret.eyeRightOcclusion = (float) json.getDouble("eye_right_occlusion");

                ret.mouthOcclusion = (float) json.getDouble("mouth_occlusion");

                JSONArray landmark = json.getJSONArray("landmark");
                if (landmark.length() % 2 == 0) {
                    PointF[] points = new PointF[landmark.length() / 2];
                    for (int i = 0; i < landmark.length() / 2; i++) {
                        PointF point = new PointF();
                        point.x = (float) landmark.getDouble(i);
                        point.y = (float) landmark.getDouble(i);
                    }
                }

                ret.faceTooLarge = json.getBoolean("face_too_large");
            }

        } catch (Exception e) {
            ret = null;
        }

        // Replaced on every call, so a frame without a face clears the earlier result and stops
        // encodeFaceCrop.
        lastResult = ret;

        if (lastResult == null) {
            // A frame without a face writes 0 into the five-slot ring addressed by index mod 5,
            // which holds the smoothed score at 0 until that slot is overwritten.
            if (faceSmoother.enabled) {
                faceSmoother.window[(faceSmoother.index++) % 5] = 0;
            }
        } else {
            if (faceSmoother.enabled) {
                faceSmoother.window[(faceSmoother.index++) % 5] = lastResult.quality;
            }
            // Smoothed quality is the window minimum, starting from 100, so one poor frame among
            // the last five caps it; e.g. 80, 0, 90, 85, 88 gives 0.
            float value = 100;
            if (faceSmoother.enabled) {
                for (float current : faceSmoother.window) {
                    if (current < value) {
                        value = current;
                    }
                }
            } else {
                // With smoothing off, the raw quality of this frame is used.
                value = lastResult.quality;
            }
            lastResult.smoothedQuality = value;
        }

    }

    @Override
    public final byte[] encode(Rect faceRect, boolean isFaceCrop, int quality, int faceSize, boolean needSegmentation, boolean needWhiteBackground, int backgroundColor) {
        // Segmentation or a white background needs a non-negative backgroundColor, otherwise null
        // is returned.
        if (needSegmentation || needWhiteBackground) {
            if (backgroundColor < 0) {
                return null;
            }
        }

        // JPEG quality must lie in 0..100 inclusive.
        if (quality < 0 || quality > 100) {
            return null;
        }

        // The chosen path's bytes go through EncodeImpl.a with the segmentation and background
        // flags and no face box JSON.
        if (isFaceCrop) {
            return EncodeImpl.a(encodeFaceCrop(faceSize <= 0 ? -1 : faceSize, faceRect, quality), needSegmentation, needWhiteBackground, backgroundColor, null);
        } else {
            return EncodeImpl.a(encodeFullFrame(faceSize <= 0 ? -1 : faceSize, faceRect, quality), needSegmentation, needWhiteBackground, backgroundColor, null);
        }

    }

}
