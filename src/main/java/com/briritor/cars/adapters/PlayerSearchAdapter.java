/*
 * Autocomplete adapter whose filter searches for players on the server. The Filter runs
 * performFiltering on a background thread, where it calls the friendship service synchronously
 * with the typed text. publishResults then runs on the UI thread and swaps the results into the
 * players list that getCount and getItem read.
 */
package com.briritor.cars.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.briritor.cars.models.Player;
import com.briritor.cars.models.UserQuery;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.rest.service.FriendshipService;

import java.util.ArrayList;
import java.util.List;

public class PlayerSearchAdapter extends ArrayAdapter implements Filterable {
    private List<Player> players = new ArrayList<>();

    private final FriendshipService friendshipService = new ApiClient().getFriendshipService();

    @Override
    public Object getItem(int position) {
        return getPlayer(position);
    }

    public PlayerSearchAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    public Player getPlayer(int position) {
        // Returns null for a position past the end of the list instead of throwing.
        return position < players.size() ? players.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the search and returns zero results with null values.
                if (constraint != null) {
                    List<Player>  result = new ArrayList<>();

                    try {
                        // A blocking network call, run on the filter's worker thread; if it
                        // throws, the empty list stays, so zero results are published.
                        result = friendshipService.searchFriends(new UserQuery(String.valueOf(constraint)));
                    } catch (Exception e) {
                        Log.e("Exception", e.getMessage());
                    }
                    // Now assign the values and count to the FilterResults object
                    filterResults.values = result;
                    filterResults.count = result.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result replaces players; an empty or failed search keeps the
                // last list and invalidates the data set.
                if (results != null && results.count > 0) {
                    players = (List<Player>) results.values;
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

}
