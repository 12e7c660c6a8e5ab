package com.telnonor.cctv.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager that loops. It shows its adapter's pages plus one more at each end, asking the adapter
 * for positions 0 to count + 1 (the adapter maps an end onto the last or the first page), and
 * moves from an end to its twin once the pager is at rest. setCurrentItem takes those positions;
 * getCurrentItem gives the index, among the adapter's own pages, of the page in view.
 */
public class LoopViewPager extends ViewPager {
    private PagerAdapter mAdapter;
    private int mScrollState = SCROLL_STATE_IDLE;

    private final Runnable mWrap = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            int position = LoopViewPager.super.getCurrentItem();
            if (position == 0) {
                setCurrentItem(count, false);
            } else if (position == count + 1) {
                setCurrentItem(1, false);
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A jump without scrolling is at rest at once.
                if (mScrollState == SCROLL_STATE_IDLE) {
                    post(mWrap);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    post(mWrap);
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(new LoopAdapter(adapter));
    }

    @Override
    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public int getCurrentItem() {
        int count = mAdapter.getCount();
        return (super.getCurrentItem() - 1 + count) % count;
    }

    /**
     * Hands the adapter the looped positions, two more than its own count.
     */
    private static class LoopAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
