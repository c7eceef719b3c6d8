// Stand-in for Megvii livenesslib's Screen (obfuscated d.k.c.a.f): screen size, density, drawing area.
package d.k.c.a;

public class f {
    public static int a, b;
    public static float c, d, e, f, g, h, i;
}
