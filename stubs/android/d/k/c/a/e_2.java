// Stand-in for Megvii livenesslib's IFile (obfuscated d.k.c.a.e_2): the detection log.
package d.k.c.a;

import android.util.Log;

public class e_2 {
    public void a(String session, String line) {
        Log.i("liveness-" + session, line);
    }
}
