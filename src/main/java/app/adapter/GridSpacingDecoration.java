package app.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The type Grid spacing decoration.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int left;

    public int bottom;

    public int spanCount;

    /**
     * Instantiates a new Grid spacing decoration.
     *
     * @param left  the left
     * @param bot   the bot
     * @param spans the spans
     */
    public GridSpacingDecoration(int left, int bot,int spans) {
        this.left = left;
        bottom = bot;
        spanCount = spans;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        //左、下 间距
        outRect.left = left;
        outRect.bottom = bottom;

        //每行第一列不留左间距
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
