/*
 * Lists the user's matches, starting with those in the local store and then refreshing from the
 * server. On every resume, and on every local broadcast with the match-update action while
 * resumed, it requests the match list. The response is synced into the store, and the synced
 * result replaces the adapter's data and switches the empty-state text. The fragment itself is the
 * Retrofit callback for that request. A tap branches on the match state: running and finished
 * matches are posted on the bus, and an invitation from someone else opens an accept/reject
 * dialog.
 */
package com.briritor.cars.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.MatchAdapter;
import com.briritor.cars.callbacks.ResultCallback;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.events.MatchSelectedEvent;
import com.briritor.cars.models.Match;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchListFragment extends BaseFragment implements AdapterView.OnItemClickListener, Callback<List<Match>> {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    private TextView emptyView;
    private ListView listView;
    private MatchAdapter adapter;
    /**
     * Replaced in onCreate by the stored matches before the adapter is built from it.
     */
    private List<Match> matches = new ArrayList<Match>();

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    @Override
    public void success(List<Match> matches, Response response) {
        // Retrofit calls this with the server list; what is shown is the result of the store sync,
        // not this list itself.
        onMatchesLoaded(matches, response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the store directly, so the list has content before the network request
        // completes.
        matches = CarDataStore.getMatches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(R.id.match_list_no_matches);
        setupList(view);
    }

    private void setupList(View view) {
        listView = (ListView) view.findViewById(R.id.match_list);
        adapter = new MatchAdapter(context, matches);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Sets the empty state from the stored matches right away, before any server response.
        updateEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMatches();
        // The receiver is registered on resume and removed in onPause through unregisterReceiver,
        // so updates arrive only while visible.
        registerReceiver("car_action_update_match");
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        super.onBroadcastReceived(intent);
        // Each broadcast starts a full reload from the server; the intent's contents are not read.
        loadMatches();
    }

    public void loadMatches() {
        new ApiClient().getMatchService().getMatches(this);
    }

    public void onMatchesLoaded(List<Match> matches, Response response) {
        // Syncs the server list into the store; the callback receives the synced list, which is
        // what the adapter shows.
        CarDataStore.syncMatches(matches, createMatchesCallback());
    }

    @Override
    public void failure(RetrofitError error) {
        hideLoading();
        // The list keeps its current data and the error message is shown as a long toast.
        ToastHelper.showLongToast(error.getMessage());
    }

    private ResultCallback<List<Match>> createMatchesCallback() {
        return new ResultCallback<List<Match>>() {
            @Override
            public void onResult(List<Match> result) {
                updateMatches(result);
            }
        };
    }

    private void updateMatches(List<Match> result) {
        // The sync result can arrive after the fragment is detached; isAdded keeps the adapter and
        // views from being updated then.
        if (isAdded()) {
            adapter.setMatches(result);
            updateEmptyState();
        }
    }

    private void updateEmptyState() {
        // Switches between the empty text and the list by the adapter's count: with zero matches
        // only the text is visible.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header, so the click position is used as the adapter index directly.
        final Match match = adapter.getMatch(position);
        // A state with no case here leaves the tap without effect.
        switch (match.getState()) {
            case INVITED:
                handleInvite(match, position);
                break;
            case RUNNING:
                openRunningMatch(match);
                break;
            case FINISHED:
                openFinishedMatch(match);
                break;
        }
    }

    private void openFinishedMatch(Match match) {
        BusProvider.getBus().post(new MatchSelectedEvent(match));
    }

    private void handleInvite(Match match, int position) {
        // An invitation the user sent only shows a waiting toast with the opponent's name; only
        // received invitations can be answered.
        if (match.isInviterMe()) {
            String message = getString(R.string.toast_message_waiting_for_opponent, match.getOpponentName());
            ToastHelper.showLongToast(message);
        } else {
            showInviteDialog(match, position);
        }
    }

    private void openRunningMatch(Match match) {
        BusProvider.getBus().post(new MatchSelectedEvent(match));
    }

    private void showInviteDialog(final Match match, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.match_invitation_dialog_title);
        alert.setMessage(R.string.match_invitation_dialog_message);
        alert.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApiClient apiClient = new ApiClient();
                // Accept and reject both identify the match by its mToken.
                apiClient.getMatchService().acceptMatch("", match.mToken, createAcceptCallback());

            }
        });
        alert.setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                ApiClient apiClient = new ApiClient();
                // The tapped row's position is passed on so the reject callback can remove that
                // row.
                apiClient.getMatchService().rejectMatch("", match.mToken, createRejectCallback(position));
            }
        });
        alert.show();
    }

    private Callback<Match> createRejectCallback(final int position) {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                onRejected(match, response);
            }

            private void onRejected(Match match, Response response) {
                ToastHelper.showLongToast("Match rejected");
                // Removes the rejected row locally without reloading from the server.
                adapter.removeMatch(position);
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showLongToast("Match rejection failed " + error.getMessage());
            }
        };
    }

    private Callback<Match> createAcceptCallback() {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response response) {
                onAcceptSuccess(match, response);
            }

            public void onAcceptSuccess(Match match, Response response) {
                // Posts the match returned by the server rather than the tapped instance.
                BusProvider.getBus().post(new MatchSelectedEvent(match));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ToastHelper.showLongToast("Match acceptation failed " + retrofitError.getMessage());
            }
        };
    }


}
