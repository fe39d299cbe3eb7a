package com.calririo.smartclient.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of one width between the cells of a grid (none at its outer edges), painted in one colour.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private Paint mPaint;

    /**
     * @param dividerWidth gap in pixels
     * @param colorRes     colour resource of the gaps
     */
    public GridDividerItemDecoration(Context context, int dividerWidth, int colorRes) {
        this.mDividerWidth = dividerWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Each row shares (spanCount - 1) gaps among its cells so all cells keep the same width.
        outRect.left = column * mDividerWidth / spanCount;
        outRect.right = mDividerWidth - (column + 1) * mDividerWidth / spanCount;
        outRect.top = position >= spanCount ? mDividerWidth : 0;
        outRect.bottom = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(child);
            int top = layoutManager.getDecoratedTop(child);
            int right = layoutManager.getDecoratedRight(child);
            int bottom = layoutManager.getDecoratedBottom(child);
            // The offsets around the child, each filled with the divider colour.
            c.drawRect(left, top, right, child.getTop(), mPaint);
            c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
            c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), mPaint);
            c.drawRect(left, child.getBottom(), right, bottom, mPaint);
        }
    }
}
