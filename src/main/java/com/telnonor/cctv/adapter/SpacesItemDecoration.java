/*
 * Adds spacing around the items of a staggered grid: every item gets a bottom gap of twice the
 * space, and column items get side gaps that separate neighbouring columns. Other layout managers
 * get no offsets from it.
 */
package com.telnonor.cctv.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof StaggeredGridLayoutManager)
        {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager)layoutManager;
            int spanCount = manager.getSpanCount();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                boolean fullSpan = layoutParams.isFullSpan();
                // Full-span rows get only the bottom gap, since no column sits beside them.
                if (fullSpan) {
                    outRect.bottom = space * 2;
                }
                else {
                    int spanIndex = layoutParams.getSpanIndex();
                    // Example with space 8 and two columns: the left column gets right 8 and the
                    // right column left 8, so columns sit 16 apart, matching the 16 below each
                    // item. Middle columns of wider grids get both sides.
                    if (spanIndex == 0) {
                        outRect.right = space;
                        outRect.bottom = space * 2;
                    } else if (spanIndex == spanCount - 1) {
                        outRect.left = space;
                        outRect.bottom = space * 2;
                    } else {
                        outRect.left = space;
                        outRect.right = space;
                        outRect.bottom = space * 2;
                    }
                }
            }
        }
    }
}
