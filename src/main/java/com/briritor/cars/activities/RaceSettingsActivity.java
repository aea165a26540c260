/*
 * Sets up a race. The category spinner is filled in the background, and a quick race or a race
 * against a chosen friend is built from the selected item and sent to the match service. A
 * progress dialog covers each request, and success closes the activity. Friend search runs as a
 * chain of dialogs: a username query, a result dialog offering to add the player, and a friendship
 * request. Its result is saved and announced on the bus so friend lists can refresh. Friend
 * selection and edit requests also travel as bus events.
 */
package com.briritor.cars.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.adapters.PlayerSearchAdapter;
import com.briritor.cars.events.EditFriendsEvent;
import com.briritor.cars.events.FriendSelectedEvent;
import com.briritor.cars.events.FriendsRefreshEvent;
import com.briritor.cars.models.BaseCarsModel;
import com.briritor.cars.models.Category;
import com.briritor.cars.models.Friend;
import com.briritor.cars.models.Friendship;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;
import com.briritor.cars.models.Player;
import com.briritor.cars.models.UserQuery;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.BaseAsyncTask;
import com.briritor.cars.sync.CarsListLoadTask;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ToastHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RaceSettingsActivity extends BaseActivity {

    /**
     * Inflated anew each time showFriendSearch runs, so a search reopened after a failure starts
     * with an empty field.
     */
    private LinearLayout searchFieldLayout;
    /**
     * Holds the latest search dialog. The suggestion click listener reads it to rewire the
     * positive button.
     */
    private AlertDialog searchDialog;
    private Spinner categorySpinner;
    private PlayerSearchAdapter friendSearchAdapter;
    /**
     * Inflated in showSearchResult and filled by bindSearchResult, which depends on it being
     * inflated first.
     */
    private LinearLayout searchResultLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_settings_activity);
        setActivityTitle(R.string.race_settings);

        categorySpinner = (Spinner) findViewById(R.id.race_settings_category_spinner);
        // The spinner has no adapter until the task reports back. Until then getSelectedItem()
        // returns null, so buildMatchData returns null and a race cannot be started.
        loadCategories();
    }

    private void loadCategories() {
        // The localized "all categories" label is passed into the load task along with the result
        // callback.
        AppUtils.executeTask(new CarsListLoadTask(getString(R.string.all_categories), new BaseAsyncTask.ResultCallback<List<BaseCarsModel>>() {
            @Override
            public void onSuccess(List<BaseCarsModel> categories) {
                categorySpinner.setAdapter(new ArrayAdapter<>(RaceSettingsActivity.this, R.layout.spinner_item, categories));
            }

            @Override
            public void onError(Exception e) {
                // On failure the spinner still gets one plain BaseCarsModel named "all
                // categories". It is not a Category, so buildMatchData treats its id as an era id
                // and sets it only when nonzero.
                List<BaseCarsModel> array = new ArrayList<>();
                BaseCarsModel model = new BaseCarsModel();
                model.mName = getString(R.string.all_categories);
                array.add(model);
                categorySpinner.setAdapter(new ArrayAdapter<>(RaceSettingsActivity.this, R.layout.spinner_item, array));
            }
        }));
    }

    public void onClickChooseFriend(View view) {
        showFriendSearch();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 with RESULT_OK also closes this screen. Any other code or
        // result is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    public void onClickStartQuickRace(View view) {
        // The progress dialog is shown before validation and dismissed again when data is null.
        showDefaultDialog();
        MatchCreateData data = buildQuickRaceData();
        if (data != null) {
            new ApiClient().getMatchService().createMatch(data, createQuickRaceCallback());
        } else {
            dismissDialog();
            ToastHelper.showLongResToast(R.string.error_please_choose_category);
        }
    }

    /**
     * On success it only shows a toast and finishes. The returned match is not opened here.
     */
    private Callback<Match> createQuickRaceCallback() {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response retrofitResponse) {
                dismissDialog();
                ToastHelper.showLongToast(getString(R.string.toast_message_quick_race_started));
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                ToastHelper.showLongResToast(R.string.toast_message_quick_race_creation_failed);
            }
        };
    }

    private Callback<Match> createFriendRaceCallback() {
        return new Callback<Match>() {
            @Override
            public void success(Match match, Response retrofitResponse) {
                dismissDialog();
                // The toast names the opponent taken from the returned match.
                ToastHelper.showLongToast(getString(R.string.toast_message_race_started, match.getOpponentName()));
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                // Friend races reuse the quick-race failure message.
                ToastHelper.showLongResToast(R.string.toast_message_quick_race_creation_failed);
            }
        };
    }

    /**
     * Each call builds a new input layout, adapter and dialog. It runs again after a failed or
     * empty search so the user can retry.
     */
    private void showFriendSearch() {
        searchFieldLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.friend_search_field, null, false);

        final AutoCompleteTextView searchActv = (AutoCompleteTextView) searchFieldLayout.findViewById(R.id.search_input);
        friendSearchAdapter = new PlayerSearchAdapter(this, android.R.layout.simple_list_item_1);
        searchActv.setAdapter(friendSearchAdapter);
        // Picking a suggestion turns the Search button into an Add button for that player. This
        // skips the server search and the result dialog.
        searchActv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Player player = friendSearchAdapter.getPlayer(position);
                if (player != null) {
                    // searchDialog is assigned below, but a suggestion can only be clicked after
                    // the dialog is shown, so the field is set by then.
                    Button positiveButton = searchDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setText(R.string.add_button);
                    // A plain View.OnClickListener replaces the dialog's own handling for this
                    // button, so nothing auto-dismisses it. addFriend dismisses it instead.
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addFriend(searchDialog, player);
                        }
                    });
                    positiveButton.invalidate();
                }
            }
        });

        // show() returns the dialog, which is kept so the suggestion listener can reach its
        // buttons.
        searchDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.search_dialog_title)
                .setMessage(R.string.search_dialog_message)
                .setView(searchFieldLayout)
                .setPositiveButton(R.string.search_button, createSearchListener(searchActv))
                .setNegativeButton(R.string.cancel, createDismissListener()).show();
    }

    private DialogInterface.OnClickListener createDismissListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    private DialogInterface.OnClickListener createSearchListener(final EditText searchText) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The search dialog closes before the request. The typed text is sent as is, even
                // when empty.
                dialog.dismiss();
                searchFriend(searchText.getText().toString());
            }
        };
    }

    private void searchFriend(String username) {
        showDefaultDialog();
        UserQuery query = new UserQuery(username);
        new ApiClient().getFriendshipService().searchFriend(query, createSearchCallback());
    }

    private Callback<Player> createSearchCallback() {
        return new Callback<Player>() {
            @Override
            public void success(Player player, Response response) {
                // A player with no name counts as not found: a toast tells the user and the search
                // dialog reopens.
                if (player.mName != null) {
                    dismissDialog();
                    showSearchResult(player);
                } else {
                    dismissDialog();
                    ToastHelper.showLongResToast(R.string.toast_message_user_not_found);
                    showFriendSearch();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                // Request failures show the raw error message and also reopen the search.
                ToastHelper.showLongToast(error.getMessage());
                showFriendSearch();
            }
        };
    }

    /**
     * Shows the matched player's name with Add and Cancel buttons.
     */
    private void showSearchResult(final Player player) {
        searchResultLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.search_result_username, null, false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.search_result_dialog_title)
                .setMessage(R.string.search_result_dialog_message)
                .setView(bindSearchResult(player))
                .setPositiveButton(R.string.add_button, createAddFriendListener(player))
                .setNegativeButton(R.string.cancel, createCancelListener()).show();
    }

    private View bindSearchResult(Player player) {
        ((TextView) searchResultLayout.findViewById(R.id.search_result_username)).setText(player.mName);
        return searchResultLayout;
    }

    private DialogInterface.OnClickListener createAddFriendListener(final Player player) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addFriend(dialog, player);
            }
        };
    }

    /**
     * Dismisses the given dialog first, then sends the player's id and name. No progress dialog
     * covers this request.
     */
    private void addFriend(final DialogInterface dialog, final Player player) {
        dialog.dismiss();
        Friendship friendship = new Friendship(player.id, player.mName);
        new ApiClient().getFriendshipService().createFriendship(friendship, createFriendshipCallback());
    }

    private DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    private Callback<Friend> createFriendshipCallback() {
        return new Callback<Friend>() {
            @Override
            public void success(Friend friend, Response response) {
                // friend.save() runs before FriendsRefreshEvent is posted, so handlers of that
                // event run after the save.
                friend.save();
                ToastHelper.showLongToast(getString(R.string.toast_message_friend_added, friend.mFriendName));
                BusProvider.getBus().post(new FriendsRefreshEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                ToastHelper.showLongResToast(R.string.toast_message_failed_to_add_friendship);
            }
        };
    }

    /**
     * A friend picked elsewhere arrives with its id. A match inviting that friend is then created
     * with the current spinner selection.
     */
    @Subscribe
    public void onFriendMatchCreateClick(FriendSelectedEvent event) {
        showDefaultDialog();
        MatchCreateData data = buildMatchData(event.friendId);
        if (data != null) {
            new ApiClient().getMatchService().createMatch(data, createFriendRaceCallback());
        } else {
            dismissDialog();
            ToastHelper.showLongResToast(R.string.error_please_choose_category);
        }
    }

    private MatchCreateData buildQuickRaceData() {
        // -1 means no invitee in buildMatchData, so a quick race never sets one.
        return buildMatchData(-1);
    }

    /**
     * Starts from AppUtils.createMatchData and adds the invitee unless friendId is -1. A selected
     * Category sets the category id, and any other BaseCarsModel sets the era id; id 0 sets
     * neither. For example, a Category with id 7 gives categoryId 7.
     */
    private MatchCreateData buildMatchData(int friendId) {
        MatchCreateData matchCreateData = AppUtils.createMatchData();
        if (friendId != -1) {
            matchCreateData.setInviteeId(friendId);
        }
        Object categoryObject = categorySpinner.getSelectedItem();
        if (categoryObject != null) {
            int id = ((BaseCarsModel) categoryObject).id;
            if (categoryObject instanceof Category) {
                if (id != 0) {
                    matchCreateData.setCategoryId(id);
                }
            } else {
                if (id != 0) {
                    matchCreateData.setEraId(id);
                }
            }
        } else {
            // Null makes both callers dismiss the progress dialog and ask the user to choose a
            // category.
            matchCreateData = null;
        }
        return matchCreateData;
    }

    public void onClickEditFriends(View view) {
        // Only posts the event. Whichever subscriber handles EditFriendsEvent does the editing.
        BusProvider.getBus().post(new EditFriendsEvent());
    }
}
