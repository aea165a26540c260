package com.briritor.cars.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each tag is unique: adding a tag that already exists replaces that tab in place.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<TabInfo> tabs = new ArrayList<>();
    // Every added tab gets a new id, so a replaced or re-added tab gets a new fragment.
    private final List<Long> tabIds = new ArrayList<>();
    private long nextTabId;
    private final Map<Object, Long> fragmentTabIds = new HashMap<>();
    private final Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    public void addTab(TabInfo tab) {
        // A replaced tab keeps its position, while a new tag is added at the end.
        if (containsTag(tab)) {
            tabIds.set(indexOfTag(tab.tag), nextTabId++);
            tabs.set(indexOfTag(tab.tag), tab);
        } else {
            tabs.add(tab);
            tabIds.add(nextTabId++);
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
        tabIds.clear();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // A new fragment comes from the class and args; this method is called only when the
        // fragment manager has no fragment for the tab's id.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public long getItemId(int position) {
        return tabIds.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragmentTabIds.put(fragment, getItemId(position));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment keeps the page of its tab; one whose tab was replaced or cleared is dropped,
        // so the page gets the new tab's fragment.
        int position = tabIds.indexOf(fragmentTabIds.get(object));
        return position < 0 ? POSITION_NONE : position;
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
