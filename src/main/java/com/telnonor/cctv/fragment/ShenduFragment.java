/*
 * Hosts a tabbed pager of six pages: five NewsFragment columns built from tab indices 0 to 4, and
 * a MagazineFragment as the last tab. initViews runs from onActivityCreated, after the view is
 * inflated. It builds the tabs, the fragment list and the adapter in the same order, so tab i
 * shows fragment i. Showing or hiding this fragment reports a page start or end to MobclickAgent
 * under a fixed page name.
 */
package com.telnonor.cctv.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnonor.cctv.R;
import com.telnonor.cctv.adapter.TabFragmentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShenduFragment extends Fragment {
    private ViewPager viewPager;
    /**
     * Name under which page start and end are reported.
     */
    private final String mPageName = "ShenduFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shendu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        ArrayList<String> tabList = new ArrayList<String>();
        tabList.add("焦点");
        tabList.add("足球");
        tabList.add("篮球");
        tabList.add("明星");
        tabList.add("专栏");
        tabList.add("杂志");

        Fragment f;
        String tabText;
        int size = tabList.size();
        for (int i = 0; i < size; i++) {
            tabText = tabList.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabText);
            tabLayout.addTab(tab);
            // 杂志界面
            if (i == size - 1) {
                f = new MagazineFragment();
            } else {
                f = NewsFragment.newInstance(i);
            }
            fragmentList.add(f);
        }
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        // Keeps up to five pages on each side alive, so with six tabs no page is destroyed when
        // swiping between them.
        viewPager.setOffscreenPageLimit(5);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new pageChangeListenner(tabLayout));
        // Links tab taps and page swipes in both directions; tab titles come from the adapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    /**
     * Adds nothing beyond the base listener, which moves the tab indicator as the page scrolls.
     */
    class pageChangeListenner extends TabLayout.TabLayoutOnPageChangeListener {

        public pageChangeListenner(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            MobclickAgent.onPageEnd(mPageName);
        } else {
            MobclickAgent.onPageStart(mPageName);
        }
    }
}
