package com.briritor.cars.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tag is unique: adding a tag that already exists replaces that tab in place.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<TabInfo> tabs = new ArrayList<>();
    private final Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void addTab(TabInfo tab) {
        // A replaced tab keeps its position, while a new tag is added at the end.
        if (containsTag(tab)) {
            tabs.set(indexOfTag(tab.tag), tab);
        } else {
            tabs.add(tab);
        }
    }

    private boolean containsTag(TabInfo query) {
        boolean exist = false;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(query.tag)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    public void clearTabs() {
        tabs.clear();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // A new fragment comes from the class and args; this method is called only when the
        // fragment manager has no fragment for the position.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    private int indexOfTag(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tag)) {
                return i;
            }
        }
        // Returns the last index if no tag matches; addTab only calls this after containsTag has
        // confirmed a match.
        return tabs.size() - 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).tag;
    }
}
