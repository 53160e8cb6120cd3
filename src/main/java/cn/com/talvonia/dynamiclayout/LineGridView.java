/*
 * Draws separator lines over the grid after its children are drawn, outlining only cells that hold
 * a child. Each child gets a bottom line, and also a right line unless it ends a row. The column
 * count computed in that pass is kept for getColumn.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*布局layout gravity 背景为颜色画横线竖线实现
 */
public class LineGridView extends CustomGridView {
    /**
     * Set on each draw that has a first child; stays 0 until then.
     */
    protected int column;

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //根据grid view的宽度，和一个item的宽度计算得到可容纳的最大item数
        View view = getChildAt(0);
        if (view == null) {
            return;
        }
        // Assumes every item is as wide as the first, e.g. 320 / 80 gives 4 columns.
        column = getWidth() / view.getWidth();
        //得到总item数
        int count = getChildCount();
        /**
         * 背景颜色画线
         */
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        int color = getContext().getResources().getColor(R.color.grid_line);
        paint.setColor(color);

        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            /**
             *  画竖线，不是最后一列，需要绘制右侧竖线
             *
             *  画横线，每个item都绘制底部横线
             *
             */
            if ((1 + i) % column == 0) {
                //画横线
                //getBottom()-1 笔头宽度为1，这里画出最后一像素宽的线条
                canvas.drawLine(itemView.getLeft(), itemView.getBottom() - 1, itemView.getRight(), itemView.getBottom() - 1, paint);

            } else {

                //画竖线和横线，横线笔头宽度为1，getBottom()-1画出最后一像素宽的线条
                canvas.drawLine(itemView.getRight(), itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                canvas.drawLine(itemView.getLeft(), itemView.getBottom() - 1, itemView.getRight(), itemView.getBottom() - 1, paint);
            }
        }

    }

    public int getColumn() {
        return column;
    }
}
