/*
 * Draws grid lines over a GridView's children and measures with a very large height limit, so the
 * grid reports the height of all its rows. The number of columns and every cell's size come from
 * the first child's width and height.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.cn.talvonia.taxtemplatebase.R;

public class LineGridViewCustom extends GridView
{
    private Context context;

    public LineGridViewCustom(Context context)
    {
        super(context);
        this.context = context;
    }

    public LineGridViewCustom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public LineGridViewCustom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // No child, zero width or zero columns each end drawing right after the children, so no
        // lines appear.
        View child = getChildAt(0);
        if (child == null)
        {
            return;
        }
        int columnWidth = child.getWidth();
        if (columnWidth == 0)
        {
            return;
        }
        // Columns are the view width divided by the cell width, rounded down; 1080 px with 360 px
        // cells gives 3.
        int columns = getWidth() / columnWidth;
        if (columns == 0)
        {
            return;
        }
        int childCount = getChildCount();
        if (childCount == 0)
        {
            return;
        }
        int rows;

        // Rows round up: 7 children in 3 columns give 3 rows, the last one partly filled.
        if ((childCount % columns) != 0)
        {
            rows = (childCount / columns) + 1;
        }
        else
        {
            rows = childCount / columns;
        }
        // Horizontal lines span from 0 to the full view width, ignoring the view's padding.
        float paddingLeft = 0, paddingRight = getWidth(), paddingTop = 0;
        float x = paddingLeft, y = paddingTop, width = child.getWidth(), height = child.getHeight(), lineHeight = rows * height;
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(getContext().getResources().getColor(R.color.grid_line));
        // One vertical line at each inner column boundary, spanning all rows; 360 px cells in 3
        // columns give lines at x 360 and 720.
        for (int i = 0; i < columns - 1; ++i)
        {
            x += width;
            canvas.drawLine(x, y, x, y + lineHeight, p);
        }
        // One line under each row, drawn 1 px above its bottom edge so the last line stays inside
        // the view.
        for (int i = 0; i < rows; ++i)
        {
            y += height;
            canvas.drawLine(paddingLeft, y - 1f, paddingRight, y - 1f, p);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with a huge size lets the grid measure as tall as all its rows; shifting right
        // by 2 keeps the value inside the size bits a MeasureSpec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
