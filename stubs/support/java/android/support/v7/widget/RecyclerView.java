/*
 * Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7), which no
 * registry here serves. A vertical scrolling list: notifyDataSetChanged makes and binds one view
 * holder per item of the adapter; scroll listeners hear each scroll and the idle state once the
 * scrolling has stopped.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends ScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** Time without scrolling after which the list counts as idle. */
    private static final long IDLE_DELAY_MS = 100;

    private final LinearLayout itemsLayout;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private int scrollState = SCROLL_STATE_IDLE;

    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            scrollState = SCROLL_STATE_IDLE;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(RecyclerView.this, SCROLL_STATE_IDLE);
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        rebuild();
    }

    /** Position of the item shown by this row, or -1. */
    public int getChildAdapterPosition(View child) {
        return itemsLayout.indexOfChild(child);
    }

    /** The rows, in item order. */
    ViewGroup getItemsLayout() {
        return itemsLayout;
    }

    private void rebuild() {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Every item gets its own new holder with view type 0, all built at once; the library
            // asks getItemViewType and creates and recycles holders only for rows on screen.
            ViewHolder holder = adapter.onCreateViewHolder(itemsLayout, 0);
            adapter.onBindViewHolder(holder, position);
            itemsLayout.addView(holder.itemView);
        }
        for (int position = 0; position < itemsLayout.getChildCount(); position++) {
            View row = itemsLayout.getChildAt(position);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) {
                // All decorations share one Rect and the result replaces the row's margins,
                // whereas the library hands each decoration a zeroed Rect, sums them into insets
                // and leaves margins alone.
                decoration.getItemOffsets(offsets, row, this, new State());
            }
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
                row.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollState != SCROLL_STATE_DRAGGING) {
            // Any scroll, including flings and programmatic ones, reports DRAGGING here; the
            // library also has a settling state and reports dragging only for touch.
            scrollState = SCROLL_STATE_DRAGGING;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, SCROLL_STATE_DRAGGING);
            }
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
        removeCallbacks(idleRunnable);
        postDelayed(idleRunnable, IDLE_DELAY_MS);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;
    }

    public abstract static class ItemDecoration {

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
