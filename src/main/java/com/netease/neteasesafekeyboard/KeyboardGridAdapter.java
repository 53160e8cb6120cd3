/*
 * Turns a list of string maps into the cells of a keyboard grid, using each map's "name" value as
 * a cell's label. getView inflates the cell layout only when no recycled view is offered, caches
 * its text view and delete layout in a GridItemHolder stored as the view's tag, and restyles the
 * cell by position on every call. Cell 9 and cell 11 get special styling.
 */
package com.netease.neteasesafekeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The type Keyboard grid adapter.
 */
public class KeyboardGridAdapter extends BaseAdapter {
    /**
     * The Items.
     */
    public ArrayList<Map<String,String>> items;
    /**
     * The Context.
     */
    public Context context;

    /**
     * Instantiates a new Keyboard grid adapter.
     *
     * @param context the context
     * @param items   the items
     */
    public KeyboardGridAdapter(Context context,ArrayList<Map<String,String>> items){
        this.context = context;
        this.items = items;

    }


    @Override
    public int getCount() {
        // The cell count is the list size, so an empty list gives an empty grid.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and takes nothing from the map.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder gridItemHolder;
        // A null convertView means nothing can be recycled, so the cell is inflated and its child
        // lookups are cached once in the holder.
        if(null == convertView){
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard,null);
            gridItemHolder = new GridItemHolder();
            gridItemHolder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            gridItemHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            convertView.setTag(gridItemHolder);
        }else {
            gridItemHolder = (GridItemHolder)convertView.getTag();
        }

        // The tenth cell shows its label on a fixed gray background at text size 20.
        if(position == 9){
            gridItemHolder.deleteLayout.setVisibility(View.INVISIBLE);
            gridItemHolder.keyText.setVisibility(View.VISIBLE);
            gridItemHolder.keyText.setText(items.get(position).get("name"));
            gridItemHolder.keyText.setBackgroundColor(Color.parseColor("#FFDBDBE0"));
            gridItemHolder.keyText.setTextSize(20);
        }
        else if(position == 11){
            // The twelfth cell hides its text and shows the delete layout instead, so its map's
            // "name" is never read.
            gridItemHolder.keyText.setBackgroundResource(R.mipmap.keyboard_ic_delete);
            gridItemHolder.deleteLayout.setVisibility(View.VISIBLE);
            gridItemHolder.keyText.setVisibility(View.INVISIBLE);
            gridItemHolder.deleteLayout.setBackgroundColor(Color.parseColor("#FFDBDBE0"));
        }
        else{
            // Both visibilities are reset here because a recycled view may come from cell 11,
            // where the text was hidden.
            gridItemHolder.deleteLayout.setVisibility(View.INVISIBLE);
            gridItemHolder.keyText.setVisibility(View.VISIBLE);
            gridItemHolder.keyText.setText(items.get(position).get("name"));
        }
        return convertView;
    }

    public final class GridItemHolder{
        public TextView keyText;
        public RelativeLayout deleteLayout;

    }
}
