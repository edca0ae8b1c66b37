/*
 * Stand-in for the support library's SwipeRefreshLayout (com.android.support:support-v4), which no
 * registry here serves. It holds one scrolling child; pulling down while the child is scrolled to
 * its top calls the listener's onRefresh.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean pulling;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag and shows nothing, unlike the library, which shows or hides its
     * spinner.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** The stand-in draws no progress spinner, so it has no colours to use. */
    public void setColorSchemeColors(int... colors) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is ours only when the child cannot scroll further up.
                if (child != null && !child.canScrollVertically(-1) && ev.getY() - downY > getTouchSlop()) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && ev.getY() - downY > getTouchSlop()) {
            pulling = true;
        }
        if (action == MotionEvent.ACTION_UP && pulling) {
            pulling = false;
            if (!refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        return true;
    }

    private int getTouchSlop() {
        return (int) (64 * getResources().getDisplayMetrics().density);
    }
}
