package com.ralrarix.eurofresh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.ralrarix.eurofresh.R;

/**
 * Draws a thin gray line below every row of a RecyclerView except the last one.
 */
public class GrayDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public GrayDividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divider_gray));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        SimpleDividerItemDecoration.drawDividers(c, parent, paint);
    }
}
