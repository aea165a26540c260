/*
 * List adapter that shows only each leaderboard entry's name. Rows are recycled through a holder
 * kept in the view tag, and the entry's mId serves as the row id.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.Leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends BaseAdapter {
    /**
     * Rebound in getView from the new or recycled row before the name is set.
     */
    private LeaderboardViewHolder viewHolder;
    private Leaderboard currentEntry;
    private List<Leaderboard> entries = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public LeaderboardAdapter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setEntries(List<Leaderboard> entries) {
        // The list is kept by reference and must be non-null, as getCount calls size() on it; the
        // empty default lets the adapter be attached before any entries arrive.
        this.entries = entries;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public Leaderboard getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entries.get(position).mId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItemView();
        }
        else {
            viewHolder = (LeaderboardViewHolder) convertView.getTag();
        }

        currentEntry = entries.get(position);
        viewHolder.nameView.setText(currentEntry.mName);

        return convertView;
    }

    private View inflateItemView() {
        View convertView = inflater.inflate(R.layout.leaderboard_list_item, null);
        viewHolder = new LeaderboardViewHolder();
        viewHolder.nameView = (TextView)convertView.findViewById(R.id.leaderboard_name);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class LeaderboardViewHolder {
        public TextView nameView;
    }
}
