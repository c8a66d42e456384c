/*
 * Draws dividers over a RecyclerView. The drawing lives in drawDividers, so
 * GrayDividerItemDecoration reuses it and each decoration only supplies its own Paint color.
 */
package com.ralrarix.eurofresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrarix.eurofresh.R;

/**
 * Draws a 1 px line below every row of a RecyclerView except the last one.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_simple));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent, paint);
    }

    /**
     * Called from onDrawOver, after the rows are drawn, so the line lies on top of them; its
     * horizontal extent is limited by the list's padding.
     */
    static void drawDividers(Canvas c, RecyclerView parent, Paint paint) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Stops one short of the child count, so the last laid-out child gets no line and a list
        // with zero or one child draws nothing.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's margin. A child with bottom 120 and
            // bottomMargin 8 gets a rectangle from y 128 to 129.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}
