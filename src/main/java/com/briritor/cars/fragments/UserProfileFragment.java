/*
 * Shows the player's name, credit count, message indicator and avatar from stored preferences,
 * then refreshes them from the server on every resume. The fragment is its own Retrofit callback:
 * a loaded account is synced into the stored settings, its rewards are posted on the bus, and the
 * stats are drawn again from the updated preferences. Account bonus and update events count the
 * credit text from the stored credits to the account's credits and then sync. Tapping anywhere on
 * the view opens the full profile screen.
 */
package com.briritor.cars.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.activities.UserProfileActivity;
import com.briritor.cars.events.AccountBonusEvent;
import com.briritor.cars.events.AccountUpdateEvent;
import com.briritor.cars.events.RewardsEvent;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.AccountUtils;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.CounterViewUtils;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.views.AvatarImage;
import com.briritor.cars.views.IconView;
import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserProfileFragment extends BaseFragment implements Callback<Account> {

    //---------------------------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------------------------
    private IconView messageIcon;
    private TextView creditsText;
    private AvatarImage avatar;
    private ProgressBar progressBar;
    private View rootView;

    //---------------------------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------------------------

    @Override
    public void success(Account account, Response response) {
       onAccountLoaded(account, response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_profile_stats_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        creditsText = (TextView) view.findViewById(R.id.user_credits);
        creditsText.setText(AppUtils.formatNumber(PreferenceHelper.getCredits()));
        messageIcon = (IconView) view.findViewById(R.id.user_message_available);
        // Must come after the messageIcon lookup, because updateStats styles that icon.
        updateStats(view);
        avatar = (AvatarImage) view.findViewById(R.id.user_avatar);
        progressBar = (ProgressBar) view.findViewById(R.id.profile_progress_bar);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UserProfileActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads avatar and stars from preferences on each resume, so values changed while the
        // fragment was paused are shown.
        avatar.setAvatarImageFileNoCache(PreferenceHelper.getAvatarPath());
        avatar.setStars(PreferenceHelper.getStars());
        avatar.hideOnlineState();
        // The spinner stays visible until success or failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        new ApiClient().getAccountService().getAccount(this);
    }

    private void updateStats(View view) {
        setTextById(view, R.id.user_name_text, PreferenceHelper.getUsername());
        setTextById(view, R.id.user_credits, AppUtils.formatNumber(PreferenceHelper.getCredits()));
        // While unseen message articles exist the icon gets a yellow glow of radius 20 and white
        // text; once they are seen, the radius is 0 (no glow) and the text dims to white_a30.
        messageIcon.setShadowLayer(PreferenceHelper.hasSeenMessageArticles() ? 0 : 20, 0, 0, getResources().getColor(R.color.attribute_yellow));
        messageIcon.setTextColor(getResources().getColor(PreferenceHelper.hasSeenMessageArticles() ? R.color.white_a30 : R.color.white));
    }

    private void setTextById(View view, int textViewId, String text) {
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setText(text);
    }

    /**
     * Bonus and update events both go to applyAccount; Otto tells the two overloads apart by their
     * parameter type.
     */
    @Subscribe
    public void startBonusAnimation(AccountBonusEvent event) {
        applyAccount(event.account);
    }

    @Subscribe
    public void startBonusAnimation(AccountUpdateEvent event) {
        applyAccount(event.account);
    }

    private void applyAccount(Account account) {
        // Counts from the stored credit value to account.mCredits, for example from 100 to 250,
        // and only afterwards syncs the stored settings.
        CounterViewUtils.showCountdown(creditsText, PreferenceHelper.getCredits(), account.mCredits, true);
        AccountUtils.syncAccountSettings(account);
    }

    public void onAccountLoaded(Account account, Response response) {
        // Skips the update when the response arrives after the fragment has been detached, so
        // detached views are not touched.
        if (isAdded()) {
            AccountUtils.syncAccountSettings(account);
            RewardsEvent rewardsEvent = new RewardsEvent(account.mRewards);
            BusProvider.getBus().post(rewardsEvent );
            // Draws again from preferences after the sync, so the name and credits shown are read
            // from there rather than from the account object.
            updateStats(rootView);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // On failure only the spinner is hidden; the stats keep their stored values.
        progressBar.setVisibility(View.GONE);
    }

}
