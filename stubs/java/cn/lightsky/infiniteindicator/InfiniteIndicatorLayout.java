/*
 * Shows the added slides in a plain ViewPager whose page count equals the slide count. Auto scroll
 * wraps by jumping back from the last slide (with three slides, 2 goes to 0), and the indicator is
 * text such as "1/2". Slides added or cleared appear only after notifyDataChange.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

/**
 * Stand-in for the InfiniteIndicator library's layout, which no registry serves: the members that
 * the app calls. The added slides are shown in a pager that moves on to the next one every few
 * seconds once auto scroll has started, with a "page/count" indicator in the chosen corner.
 */
public class InfiniteIndicatorLayout extends FrameLayout {
    private static final long INTERVAL = 3000;

    public enum IndicatorPosition {
        Right_Bottom(Gravity.RIGHT | Gravity.BOTTOM);

        private final int gravity;

        IndicatorPosition(int gravity) {
            this.gravity = gravity;
        }
    }

    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final ViewPager pager;
    private final TextView indicator;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable scrollNext = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
    }

    public void clearSliders() {
        sliders.clear();
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = position.gravity;
        indicator.requestLayout();
    }

    public void notifyDataChange() {
        adapter.notifyDataSetChanged();
        showIndicator();
    }

    public void startAutoScroll() {
        removeCallbacks(scrollNext);
        postDelayed(scrollNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollNext);
        super.onDetachedFromWindow();
    }

    private void showIndicator() {
        indicator.setText(sliders.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + sliders.size());
    }
}
