/*
 * Shows one leaderboard as a list, with the data source chosen by the list type passed in the
 * arguments. The fragment is itself the Retrofit callback, so success fills the adapter and
 * failure shows a toast. Both outcomes hide the progress bar. A new request goes out on every
 * onResume, so the list reloads each time the screen comes back.
 */
package com.briritor.cars.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.RankingAdapter;
import com.briritor.cars.models.Rank;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingListFragment extends BaseFragment implements ListView.OnItemClickListener, Callback<List<Rank>> {

    private ListView listView;
    private RankingAdapter adapter;
    private View progressBar;
    private int leaderboardId;

    private int listType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay 0, which selects getWinners for leaderboard 0.
        Bundle args = getArguments();
        if (args != null) {
            leaderboardId = args.getInt("bundle_leaderboard_id");
            listType = args.getInt("bundle_list_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ranking_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        // The adapter starts empty, so the list stays blank until success hands it the ranks.
        adapter = new RankingAdapter(context, new ArrayList<Rank>());
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types 3 and 4 ignore leaderboardId. A type outside 0 to 5 sends no request, so the
        // progress bar stays visible.
        switch (listType) {
            case 0:
                new ApiClient().getLeaderboardService().getWinners(leaderboardId, this);
                break;
            case 1:
                new ApiClient().getLeaderboardService().getFriendRankings(leaderboardId, this);
                break;
            case 2:
                new ApiClient().getLeaderboardService().getCollectors(leaderboardId, this);
                break;
            case 3:
                new ApiClient().getLeaderboardService().getWeeklyCurrent(this);
                break;
            case 4:
                new ApiClient().getLeaderboardService().getWeeklyPrevious(this);
                break;
            case 5:
                new ApiClient().getLeaderboardService().getRanking(leaderboardId, this);
                break;
        }
    }

    @Override
    public void success(List<Rank> ranks, Response response) {
        showRankings(ranks, response);
    }

    public void showRankings(List<Rank> ranks, Response response) {
        // The list from the response replaces the adapter's contents.
        adapter.setRanks(ranks);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void failure(RetrofitError error) {
        // The error message is shown as it is, and the bar is hidden so the screen does not look
        // like it is still loading.
        ToastHelper.showShortToast(error.getMessage());
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
