/*
 * Draws one-pixel dividers between RecyclerView children in a fixed colour, replacing the drawing
 * and spacing of DividerItemDecoration. getItemOffsets reserves room after each item. onDraw picks
 * drawVertical or drawHorizontal from the stored orientation. Each draw pass places the divider
 * from the child's decorated bounds plus its translation.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends DividerItemDecoration {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Divider thickness in pixels, used for the drawn rectangle and for the horizontal offset; the
     * vertical offset is a literal 1 that matches it.
     */
    public int dividerHeight = 1;
    public Drawable divider;
    public int orientation;
    /**
     * Reused by every draw pass to receive child bounds, so no Rect is allocated per child.
     */
    public final Rect bounds = new Rect();

    public ListDividerDecoration(Context context, int orientation) {

        super(context, orientation);
        TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // The divider comes from this fixed colour rather than from the theme's listDivider.
        divider = new ColorDrawable(Color.parseColor("#E8E8E8"));
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only 0 or 1, the values of HORIZONTAL and VERTICAL, and keeps the value in this
     * class's own field, which onDraw and getItemOffsets read.
     */
    @Override
    public void setOrientation(int orientation) {

        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
    }

    public final synchronized void drawHorizontal(Canvas c, RecyclerView parent) {

        c.save();
        int top, bottom;
        // With clipToPadding, the divider spans only the padded height and drawing is clipped to
        // the padded area; otherwise it runs the full height.
        if (parent.getClipToPadding()) {

            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {

            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);
            // Each divider ends at the right edge of the child's decorated bounds shifted by its X
            // translation, so dividers follow animating items.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.bounds);
            final int right = this.bounds.right + Math.round(child.getTranslationX());
            final int left = right - dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        c.restore();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        // Nothing is drawn until a layout manager is set.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }

        if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Vertical lists get 1 pixel below every item, including the last one, which drawVertical
        // leaves without a divider; horizontal lists get dividerHeight on the right.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    public final synchronized void drawVertical(Canvas c, RecyclerView parent) {

        c.save();
        int left, right;

        if (parent.getClipToPadding()) {

            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        // Stops before the last child, so n visible children get n-1 dividers; with 5 children,
        // dividers sit under children 0 to 3.
        for (int i = 0; i < childCount - 1; i++) {

            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The divider fills the bottom dividerHeight pixels of the decorated bounds; for
            // example, a bottom of 200 gives a top of 199.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        c.restore();
    }

}
