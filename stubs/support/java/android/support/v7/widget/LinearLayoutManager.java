/*
 * Stand-in for the support library's LinearLayoutManager (com.android.support:recyclerview-v7),
 * which no registry here serves. It lays the rows of its RecyclerView out vertically.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Position of the last row that is whole in the visible part of the list, or -1. */
    public int findLastCompletelyVisibleItemPosition() {
        if (recyclerView == null) {
            return -1;
        }
        ViewGroup rows = recyclerView.getItemsLayout();
        int top = recyclerView.getScrollY();
        int bottom = top + recyclerView.getHeight();
        for (int position = rows.getChildCount() - 1; position >= 0; position--) {
            View row = rows.getChildAt(position);
            int rowTop = rows.getTop() + row.getTop();
            int rowBottom = rows.getTop() + row.getBottom();
            if (rowTop >= top && rowBottom <= bottom) {
                return position;
            }
        }
        return -1;
    }
}
