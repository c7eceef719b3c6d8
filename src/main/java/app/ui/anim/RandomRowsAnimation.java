/*
 * Reveals the layout one pixel row at a time in random order. It runs a partial Fisher–Yates
 * shuffle over order, so each row is picked only once. Rows already revealed collect at the tail
 * of order, and every frame re-adds them to the clip path.
 */
package app.ui.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import java.util.Random;

public class RandomRowsAnimation extends BaseAnimation {

    public final int[] order;
    public int remaining;

    public Random random = new Random();
    public Path clipPath = new Path();

    public RandomRowsAnimation(AnimFrameLayout frameLayout) {
        super(frameLayout);
        order = new int[(int) height];
        remaining = (int) height;
        for (int i = 0; i < height; ++i) {
            order[i] = i;
        }
    }

    @Override
    public void draw(Canvas canvas, float progress) {
        clipPath.reset();
        // New rows for this frame are the target count progress*height minus the rows already
        // shown (height - remaining); e.g. height 100, remaining 70, progress 0.5 gives 50 - 30 =
        // 20 new rows.
        int visibleRows = (int) (progress * height - (height - remaining));

        for (int i = 0; i < visibleRows; ++i) {
            // Picks uniformly among the still-hidden prefix order[0..remaining-i-1], then swaps
            // the pick to the end of that prefix so later iterations cannot choose it again.
            int j = random.nextInt(remaining - i);
            clipPath.addRect(0, order[j], width, order[j] + 1, Path.Direction.CW);

            int temp = order[j];
            order[j] = order[remaining - i - 1];
            order[remaining - 1 - i] = temp;
        }
        // Re-adds rows revealed in earlier frames, stored at order[remaining..height-1]; remaining
        // has not been reduced yet at this point.
        for (int i = 0; i < height - remaining; ++i) {
            clipPath.addRect(0, order[(int) (height - 1 - i)], width, order[(int) (height - 1 - i)] + 1, Path.Direction.CW);
        }

        remaining -= visibleRows;

        canvas.clipPath(clipPath);
        canvas.save();
    }
}
