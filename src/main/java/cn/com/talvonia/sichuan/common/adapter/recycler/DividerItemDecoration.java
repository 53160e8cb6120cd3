/*
 * Draws a drawable line under each visible child of a RecyclerView and reserves the drawable's
 * intrinsic height below every item through getItemOffsets, so the line fills that gap instead of
 * covering content. The line spans the parent's width inside its left and right padding. It
 * overrides the older callback forms that take no RecyclerView.State argument.
 */
package cn.com.talvonia.sichuan.common.adapter.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.sichuan.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.shape_message_recycler_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // The right edge is measured from the parent's width, so the divider stops at the right
        // padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView v = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin. For example, a child bottom of 200, a margin
            // of 0 and a drawable height of 2 give a line from 200 to 202.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the bottom offset is set, so items are spaced by exactly one divider height.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
