// Stand-in for Megvii livenesslib's IDetection (obfuscated d.k.c.a.d_2): the action steps and their views.
package d.k.c.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalbevex.app.R;
import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d_2 {
    public static final int STEPS = 3;

    public View a;
    public Context b;
    public View[] c;
    public Map<Integer, Drawable> e = new ConcurrentHashMap<>();
    public int f = -1;
    public ArrayList<Detector.c_2> g;

    public d_2(Context context, View root) {
        b = context;
        a = root;
    }

    /** Preloads the step animations. */
    public void a() {
        int[] ids = {R.drawable.liveness_eye_open_closed, R.drawable.liveness_mouth_open_closed, R.drawable.liveness_head_yaw, R.drawable.liveness_head_pitch};
        try {
            for (int id : ids) {
                Context context = b;
                if (context != null && !e.containsKey(id)) {
                    e.put(id, context.getResources().getDrawable(id));
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /** A new random sequence of distinct actions. */
    public void b() {
        List<Detector.c_2> all = new ArrayList<>(Arrays.asList(Detector.c_2.BLINK, Detector.c_2.MOUTH, Detector.c_2.POS_YAW, Detector.c_2.POS_PITCH));
        Collections.shuffle(all);
        g = new ArrayList<>(all.subList(0, STEPS));
    }
}
