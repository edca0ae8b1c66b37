package kr.co.beldatec.android.resource.cn.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 리스트 항목 사이 간격
 */
public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerViewDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 첫 항목을 뺀 모든 항목 위에 간격을 둔다.
        if (parent.getChildAdapterPosition(view) != 0) {
            // Only top is set, so there is no gap after the last item: with 3 items and a space of
            // 8, the gaps add up to 16 pixels.
            outRect.top = space;
        }
    }
}
