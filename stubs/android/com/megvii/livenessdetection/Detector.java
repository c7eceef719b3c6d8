// Stand-in for Megvii's liveness Detector (obfuscated members as the app calls them; no model, no native
// code). A worker thread judges the queued NV21 frames: a frame that is not flat holds a face; an action
// passes after ACTION_FRAMES face frames that each differ from the one before (movement); STILL_FRAMES
// identical frames in a row are a photo (NOTVIDEO); an action
// longer than the config's timeout (SystemClock uptime) fails with TIMEOUT. Listener calls run on the UI thread.
package com.megvii.livenessdetection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.face.codec.ImageEncoder;
import app.face.codec.yuv.YuvFrameEncoder;
import app.face.common.util.FaceSmoother;

public class Detector {
    public static final int ACTION_FRAMES = 3;
    public static final int STILL_FRAMES = 5;

    /** DetectionFailedType */
    public enum a_2 { ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACENOTCONTINUOUS, TOOMANYFACELOST, FACELOSTNOTCONTINUOUS }

    /** DetectionListener: a(frame) = success of the current action, returns the next one. */
    public interface b_2 {
        c_2 a(ImageEncoder frame);

        void a(a_2 failure);

        void a(long timeLeft, ImageEncoder frame);
    }

    /** DetectionType; ordinals are read by the app. */
    public enum c_2 { NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, DONE, POS_PITCH_UP, POS_PITCH_DOWN }

    public long b;
    public b_2 h;
    public boolean i;
    public c_2 q = c_2.NONE;
    public final BlockingQueue<ImageEncoder> f = new LinkedBlockingQueue<>();

    private final DetectionConfig config;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final FaceSmoother smoother = new FaceSmoother();
    private long actionStart;
    private int faceFrames;
    private int stillFrames;
    private byte[] lastFrame;

    public Detector(Context context, DetectionConfig config) {
        this.config = config == null ? new DetectionConfig.Builder().build() : config;
    }

    /** init: false when there is no model. */
    public synchronized boolean a(Context context, byte[] model) {
        if (model == null || model.length == 0) {
            return false;
        }
        if (b == 0) {
            b = 1;
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            judge(f.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "liveness-detector");
            worker.setDaemon(true);
            worker.start();
        }
        return true;
    }

    public void a(b_2 listener) {
        h = listener;
    }

    /** changeDetectionType */
    public synchronized void a(c_2 type) {
        q = type;
        i = false;
        actionStart = SystemClock.uptimeMillis();
        faceFrames = 0;
        stillFrames = 0;
    }

    /** reset */
    public synchronized void b() {
        q = c_2.NONE;
        i = false;
        lastFrame = null;
    }

    public void c() {
        f.clear();
    }

    private void judge(ImageEncoder image) {
        final YuvFrameEncoder frame = (YuvFrameEncoder) image;
        boolean face = hasFace(frame.frameData, frame.width, frame.height);
        frame.parseDetection(face ? faceJson(frame) : "{\"has_face\":false}", smoother);
        final b_2 listener;
        final c_2 type;
        a_2 failure = null;
        boolean passed = false;
        synchronized (this) {
            if (i || q == null || q == c_2.DONE || q != frame.detector) {
                return;
            }
            listener = h;
            type = q;
            boolean moved = lastFrame == null || !Arrays.equals(lastFrame, frame.frameData);
            stillFrames = moved ? 0 : stillFrames + 1;
            lastFrame = frame.frameData.clone();
            long left = q == c_2.NONE ? config.timeout : config.timeout - (SystemClock.uptimeMillis() - actionStart);
            if (q == c_2.NONE) {
                passed = false;
            } else if (stillFrames >= STILL_FRAMES) {
                failure = a_2.NOTVIDEO;
            } else if (left <= 0) {
                failure = a_2.TIMEOUT;
            } else if (face && moved && ++faceFrames >= ACTION_FRAMES) {
                passed = true;
            }
            if (failure != null || passed) {
                i = true;
            }
            final long timeLeft = Math.max(left, 0);
            ui.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(timeLeft, frame);
                    }
                }
            });
        }
        if (listener == null) {
            return;
        }
        final a_2 failed = failure;
        final boolean done = passed;
        ui.post(new Runnable() {
            @Override
            public void run() {
                if (failed != null) {
                    listener.a(failed);
                } else if (done && q == type) {
                    c_2 next = listener.a(frame);
                    if (next != null && next != c_2.DONE) {
                        a(next);
                    } else {
                        q = c_2.DONE;
                    }
                }
            }
        });
    }

    /** A face is anything but a flat frame: the luma plane spans more than 16 levels. */
    static boolean hasFace(byte[] nv21, int width, int height) {
        int min = 255, max = 0;
        int n = Math.min(nv21.length, width * height);
        for (int k = 0; k < n; k += 7) {
            int y = nv21[k] & 0xff;
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        return max - min > 16;
    }

    private static String faceJson(YuvFrameEncoder frame) {
        long sum = 0;
        int n = Math.min(frame.frameData.length, frame.width * frame.height);
        for (int k = 0; k < n; k++) {
            sum += frame.frameData[k] & 0xff;
        }
        float brightness = n == 0 ? 0 : (float) sum / n;
        boolean side = frame.rotation % 180 != 0;
        int w = side ? frame.height : frame.width, hgt = side ? frame.width : frame.height;
        return "{\"has_face\":true,\"pos\":{\"pitch\":0,\"yaw\":0},\"facerect\":[0.25,0.2,0.75,0.8],\"brightness\":" + brightness
                + ",\"blurness\":{\"motion\":0.1,\"gaussian\":0.1},\"wearglass\":0,\"pitch3d\":false,\"eye_hwratio\":0.3,"
                + "\"mouth_hwratio\":0.2,\"eye_left_hwratio\":0.3,\"eye_right_hwratio\":0.3,\"integrity\":1,\"real_width\":" + w
                + ",\"real_height\":" + hgt + ",\"smooth_yaw\":0,\"smooth_pitch\":0,\"not_video\":false,\"eye_blink\":true,"
                + "\"mouth_open\":true,\"eye_left_det\":1,\"eye_right_det\":1,\"mouth_det\":1,\"quality\":90,\"eye_left_occlusion\":0,"
                + "\"eye_right_occlusion\":0,\"mouth_occlusion\":0,\"landmark\":[0.4,0.4,0.6,0.4],\"face_too_large\":false}";
    }
}
