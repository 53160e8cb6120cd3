/*
 * Draws full grid lines over a GridView after its children: vertical lines between every pair of
 * columns and a horizontal line under every row, all spanning the full row count, so empty cells
 * in a short last row are still outlined. The first child's size is used as the size of every
 * cell.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/*服务大厅  网格框横线和竖线全部画出
 */
public class FullLineGridView extends GridView {
    public FullLineGridView(Context context) {
        super(context);
    }

    public FullLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullLineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View view = getChildAt(0);
        if (view == null) {
            return;
        }

        // Number of columns that fit, e.g. a width of 300 with 100-wide cells gives 3.
        int column = getWidth() / view.getWidth();
        int childCount = getChildCount();
        if (column == 0 || childCount == 0) {
            return;
        }
        // 根据子项数和列数计算得到宫格的行数
        int line;
        // Rounds the row count up: 7 children in 3 columns give 2 full rows plus 1, so 3 rows.
        if (childCount % column != 0) {
            line = 1;
        } else {
            line = 0;
        }
        line = (childCount / column) + line;

        int left = 0;
        int right = getWidth();
        int top = 0;
        float blockW = view.getWidth();
        float blockH = view.getHeight();
        float blockAH = line * blockH;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        int color = getContext().getResources().getColor(R.color.grid_line);
        paint.setColor(color);

        for (int i = 0; i < column - 1; i++) {
            float x = left + (i + 1) * blockW;
            canvas.drawLine(x, top, x, top + blockAH, paint);
        }

        for (int j = 0; j < line; j++) {
            // Minus 1 keeps the 1-pixel line inside the bottom edge of the row.
            float y = top + (j + 1) * blockH - 1;
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
