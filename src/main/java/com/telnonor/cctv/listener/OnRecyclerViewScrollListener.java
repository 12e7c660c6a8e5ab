/*
 * Detects reaching the end of a staggered grid; other layout managers never trigger onBottom,
 * which subclasses override.
 */
package com.telnonor.cctv.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onBottom whenever the list scrolls (or lays out) with its last item in view.
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // Each span reports its own last visible position; the highest is the last item shown,
            // e.g. spans at 17 and 19 give 19.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            // On an empty list both last and itemCount - 1 are -1, so the first check stops
            // onBottom from firing.
            if (last >= 0 && last == manager.getItemCount() - 1) {
                onBottom();
            }
        }
    }

    public void onBottom() {
    }
}
