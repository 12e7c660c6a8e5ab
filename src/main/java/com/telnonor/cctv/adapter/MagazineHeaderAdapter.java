/*
 * Serves one fragment per featured magazine to a pager, each given the magazine's cover path and
 * reader detail address built from its id. getItem shifts the pager position through
 * toRealPosition before reading the list, while getMagazine reads the list at the given index
 * unchanged.
 */
package com.telnonor.cctv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telnonor.cctv.bean.Magazine;
import com.telnonor.cctv.fragment.MagazineHeaderItemFragment;

import java.util.List;

public class MagazineHeaderAdapter extends FragmentStatePagerAdapter {
    private List<Magazine> list;

    public MagazineHeaderAdapter(FragmentManager fm, List<Magazine> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    // Maps a looping pager position onto an index of the list.
    private int toRealPosition(int position) {
        int count = list.size();
        // With three magazines, position 0 gives -1 + 3 = 2, position 1 gives 0, and position 4
        // gives 3 % 3 = 0.
        position = position - 1;
        if (position < 0) {
            position = position + count;
        } else {
            position = position % count;
        }
        return position;
    }

    public Magazine getMagazine(int position)
    {
        return list.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Magazine magazine = list.get(toRealPosition(position));
        String webUrl = "http://www.media-portal.example:8080/portal/wap/reader/detail?id=" + magazine.getId();
        return MagazineHeaderItemFragment.newInstance(magazine.getCover_path(), webUrl);
    }
}
