// Stand-in for Megvii livenesslib's result image holder (obfuscated d.k.c.a.b_2).
package d.k.c.a;

import app.face.codec.ImageEncoder;

public class b_2 {
    public byte[] a;
    public byte[] b;
    public ImageEncoder d;

    public void a(ImageEncoder frame) {
        d = frame;
    }
}
