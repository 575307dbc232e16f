/*
 * Wraps a flat ListAdapter so a ListView shows it as a grid. Row r covers wrapped positions
 * r*itemsPerRow through r*itemsPerRow+itemsPerRow-1. Row views are LinearLayouts of equal-weight
 * FrameLayout cells, built once and then reused. Each cell hands its current child to the wrapped
 * adapter as the view to recycle. Change notices from the wrapped adapter are passed on, so the
 * list redraws when the wrapped data changes.
 */
package com.telrara.livewallpaper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows the wrapped adapter's items itemsPerRow to a row, each cell holding the wrapped adapter's
 * own view for its position; the empty cells of a last row stay blank.
 */
public class MultiItemRowListAdapter extends BaseAdapter {

    private final Context context;
    private final ListAdapter adapter;
    private final int itemsPerRow;
    private final int cellSpacing;

    public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int cellSpacing) {
        this.context = context;
        this.adapter = adapter;
        this.itemsPerRow = itemsPerRow;
        this.cellSpacing = cellSpacing;
        // Without this observer the ListView would keep the old row count after the wrapped data
        // grows or is invalidated.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Rounds up: 20 items at 2 per row give (20+1)/2 = 10 rows, 25 give 26/2 = 13, and 0 gives
        // 0.
        return (adapter.getCount() + itemsPerRow - 1) / itemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        // The row's item is the first item in that row.
        return adapter.getItem(position * itemsPerRow);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the row positions, because a row has no single item id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is taken to be one built below, with itemsPerRow FrameLayout children.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, 0, 0, cellSpacing);
            for (int i = 0; i < itemsPerRow; i++) {
                // Width 0 with weight 1 splits the row evenly among the cells; the spacing goes
                // between cells and below the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = i == 0 ? 0 : cellSpacing;
                row.addView(new FrameLayout(context), params);
            }
        }
        for (int i = 0; i < itemsPerRow; i++) {
            FrameLayout cell = (FrameLayout) row.getChildAt(i);
            int itemPosition = position * itemsPerRow + i;
            // Null on a fresh row, which makes the wrapped adapter create a new view.
            View oldView = cell.getChildAt(0);
            if (itemPosition < adapter.getCount()) {
                View itemView = adapter.getView(itemPosition, oldView, cell);
                // The cell's child is swapped only when the wrapped adapter did not reuse the old
                // view.
                if (itemView != oldView) {
                    cell.removeAllViews();
                    cell.addView(itemView);
                }
                cell.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the cell's share of the width, so a short last
                // row lines up with the rows above it.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }
}
