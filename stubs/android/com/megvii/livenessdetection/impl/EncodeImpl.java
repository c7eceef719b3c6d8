// Stand-in for Megvii's native image encoder: hands the JPEG back unchanged (no segmentation).
package com.megvii.livenessdetection.impl;

public class EncodeImpl {
    public static byte[] a(byte[] jpeg, boolean segmentation, boolean whiteBg, int color, String faceRectJson) {
        return jpeg;
    }
}
