/*
 * Shows the user's friends in a list headed by an invite row, filling it first from the local
 * store and then from the server. loadFriends starts both loads on every resume and on each
 * refresh event, and the serverFriendsShown flag stops a cache result that arrives late from
 * replacing the server list. Tapping the header opens a share chooser, and tapping a friend posts
 * its id on the bus. In edit mode, tapping a friend instead asks to delete the friendship on the
 * server, then removes it locally and reloads.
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

import com.briritor.cars.R;
import com.briritor.cars.adapters.FriendsAdapter;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.events.EditFriendsEvent;
import com.briritor.cars.events.FriendSelectedEvent;
import com.briritor.cars.events.FriendsRefreshEvent;
import com.briritor.cars.models.Friend;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ToastHelper;
import com.raizlabs.android.dbflow.runtime.transaction.TransactionListenerAdapter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------

    private ListView listView;
    private FriendsAdapter adapter;
    /**
     * Starts empty and is handed to the adapter once in setupList; later results go to
     * adapter.setFriends and are never written here.
     */
    private List<Friend> friends = new ArrayList<>();
    private boolean serverFriendsShown;


    /**
     * Needs onViewCreated to have run, because the adapter is only created in setupList; calling
     * it before that throws a NullPointerException.
     */
    public void setEditMode(boolean edit) {
        adapter.setShowDeleteIcons(edit);
    }

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.friends_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList(view);
    }

    private void setupList(View view) {
        listView = (ListView) view.findViewById(R.id.friends_list);
        adapter = new FriendsAdapter(context, friends);
        // The header is added before setAdapter, which older ListView versions require; it takes
        // position 0, so friend rows start at position 1.
        listView.addHeaderView(createInviteHeader());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFriends();
    }

    private void loadFriends() {
        serverFriendsShown = false;
        // The cache load and the server request run at the same time, and either may finish first.
        CarDataStore.loadFriendsAsync(createFriendsCallback());
        // Sync server side
        ApiClient apiClient = new ApiClient();
        apiClient.getFriendshipService().getAllFriendships(new Callback<List<Friend>>() {
            @Override
            public void success(List<Friend> friendsList, Response response) {
                onFriendsLoaded(friendsList, response);
            }

            private void onFriendsLoaded(List<Friend> friends, Response response) {
                // Saves the server list to the local store so that later cache loads start from
                // it.
                CarDataStore.saveFriends(friends);
                // The server list overwrites the locally loaded one, and a later cache load does
                // not replace it.
                serverFriendsShown = true;
                adapter.setFriends(friends);
            }

            @Override
            public void failure(RetrofitError error) {
                // Ignore, display old values instead
            }
        });

    }

    private TransactionListenerAdapter<List<Friend>> createFriendsCallback() {
        return new TransactionListenerAdapter<List<Friend>>() {
            @Override
            public void onResultReceived(List<Friend> result) {
                super.onResultReceived(result);
                if (!serverFriendsShown) {
                    adapter.setFriends(result);
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the invite header added in setupList.
        if (position == 0) {
            shareInvite();
        } else {
            if (adapter.isShowDeleteIcons()) {
                showDeleteDialog(position);
            } else {
                // Subtracts one to skip the header: a tap at position 3 maps to adapter index 2,
                // which is the third friend.
                BusProvider.getBus().post(new FriendSelectedEvent(adapter.getFriend(position - 1).mFriendId));
            }
        }
    }

    /**
     * Asks for confirmation first; after OK the loading indicator stays up until the delete
     * callback hides it, on success or on failure.
     */
    private void showDeleteDialog(int position) {
        // Create Confirmation-Dialog
        final Friend friend = adapter.getFriend(position - 1);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.friend_delete_dialog_title);
        alert.setMessage(getString(R.string.friend_delete_dialog_message, friend.mFriendName));
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FriendsListFragment.this.showLoading();
                ApiClient apiClient = new ApiClient();
                // The server call identifies the friendship by friend.mId, while selection events
                // carry mFriendId.
                apiClient.getFriendshipService().deleteFriendship(friend.mId, createDeleteCallback(friend));
            }
        });
        alert.setNegativeButton(R.string.abort, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private Callback<String> createDeleteCallback(final Friend friend) {
        return new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                onDeleteSuccess(s, response);
            }

            private void onDeleteSuccess(String s, Response response) {
                // Delete locally
                if (friend != null) {
                    FriendsListFragment.this.hideLoading();
                    // Removes the local copy, then reloads both sources so the list shows the
                    // deletion.
                    CarDataStore.deleteFriend(friend);
                    FriendsListFragment.this.loadFriends();
                    ToastHelper.showShortResToast(R.string.delete_friend_success);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Hides the indicator shown when OK was tapped; the friend stays in the list and a
                // failure toast appears.
                FriendsListFragment.this.hideLoading();
                ToastHelper.showShortResToast(R.string.error_delete_friend_failed);
            }
        };
    }

    /**
     * Shares a plain-text invite through the system chooser, so the user can pick any app that
     * handles ACTION_SEND.
     */
    private void shareInvite() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_friends_text));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.invite)));
    }

    @Subscribe
    public void refreshFriendList(FriendsRefreshEvent event) {
        // Runs the combined cache and server load again; the event only arrives while the fragment
        // is resumed, since BaseFragment registers on the bus in onResume.
        loadFriends();
    }

    //---------------------------------------------------------------------------------------
    // Bus callbacks
    //---------------------------------------------------------------------------------------
    @Subscribe
    public void onEditFriendsClick(EditFriendsEvent event) {
        // Each event flips the mode, so two events in a row return the list to normal selection.
        adapter.setShowDeleteIcons(!adapter.isShowDeleteIcons());
    }

    public View createInviteHeader() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params from the header layout's root element
        // are not applied.
        return inflater.inflate(R.layout.friends_list_invite_header, null);
    }
}
