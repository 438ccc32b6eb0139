/*
 * Supplies a fixed number of guide pages to a ViewPager: getItem creates a page fragment with its
 * index in the arguments bundle, and the fragment reads that index back in onCreateView to pick
 * its title and text from two string arrays at the same position.
 */
package com.bravalin.o.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * 引导页的分页：每页一个标题和一句介绍（adapters_guide_titles / adapters_guide_texts），
 * 页数即标题个数。
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Bundle key shared by getItem, which writes the page index, and GuidePageFragment, which
     * reads it back.
     */
    private static final String KEY_INDEX = "key_guide_page_index";
    /** The length of the adapters_guide_titles / adapters_guide_texts arrays. */
    private static final int GUIDE_PAGE_COUNT = 3;

    public GuideFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return GUIDE_PAGE_COUNT;
    }

    /**
     * One guide page, showing the title and text at its index.
     */
    public static class GuidePageFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.item_guide_page, container, false);
            // With no arguments the page falls back to the first title and text.
            int index = getArguments() == null ? 0 : getArguments().getInt(KEY_INDEX);
            // Both arrays are indexed by the same position, so entry i of one belongs with entry i
            // of the other.
            String[] titles = getResources().getStringArray(R.array.adapters_guide_titles);
            String[] texts = getResources().getStringArray(R.array.adapters_guide_texts);
            ((TextView) root.findViewById(R.id.tv_title_item_guide_page)).setText(titles[index]);
            ((TextView) root.findViewById(R.id.tv_text_item_guide_page)).setText(texts[index]);
            return root;
        }
    }
}
