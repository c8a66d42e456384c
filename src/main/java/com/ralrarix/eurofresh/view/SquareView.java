/*
 * A LinearLayout whose measuring reuses the width constraint in place of the height constraint.
 */
package com.ralrarix.eurofresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tile container whose height always equals its width.
 */
public class SquareView extends LinearLayout {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes the height measure under the same constraint; for
        // example, an exact width of 300 px yields an exact height of 300 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
