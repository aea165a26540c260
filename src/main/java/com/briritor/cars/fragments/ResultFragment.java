/*
 * Shows the outcome of a finished match and offers a rematch, the garage or finishing up.
 * bindViews writes the winner title and the versus line, starts every counter at zero and hides
 * the credits and cards rows that earned nothing. It also starts a thread that stores the cars
 * won. The counters animate to their final values only when a ResultVisibleEvent is received.
 * Rematch asks the server for a new match against the same opponent, and either reply posts a
 * RematchEvent.
 */
package com.briritor.cars.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.activities.GarageActivity;
import com.briritor.cars.data.CarDataStore;
import com.briritor.cars.events.RematchEvent;
import com.briritor.cars.events.ResultVisibleEvent;
import com.briritor.cars.events.FinishClickEvent;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.Manufacture;
import com.briritor.cars.models.Match;
import com.briritor.cars.models.MatchCreateData;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.sync.TextCounterAnimator;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.ToastHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResultFragment extends BaseFragment implements View.OnClickListener {

    private Match match;

    private TextView experienceText;
    private TextView cardsText;
    private TextView creditsText;
    private TextView creditsLabel;
    private RelativeLayout cardsContainer;
    private TextView rematchButton;

    public static Fragment newInstance(Context context, Match match) {
        final Bundle args = new Bundle();
        args.putParcelable("result_json", match);
        return instantiate(context, ResultFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The match parcel supplies every value drawn below.
            match = bundle.getParcelable("result_json");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.result_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {

        creditsText = (TextView) view.findViewById(R.id.result_credits);
        // Credits start as formatted zero and the others as plain "0", the same split that
        // animateCount uses for the final values.
        creditsText.setText(AppUtils.formatNumber(0));
        creditsLabel = (TextView) view.findViewById(R.id.result_credits_label);
        experienceText = (TextView) view.findViewById(R.id.result_experience);
        experienceText.setText("0");
        cardsContainer = (RelativeLayout) view.findViewById(R.id.result_cards_container);
        cardsContainer.setOnClickListener(this);
        cardsText = (TextView) view.findViewById(R.id.result_cards);
        cardsText.setText("0");

        rematchButton = (TextView) view.findViewById(R.id.result_card_rematch_button);
        rematchButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.result_card_finish_button)).setOnClickListener(this);

        TextView resultTitle = (TextView) view.findViewById(R.id.result_winner_title);
        resultTitle.setText(match.mResult.getWinnerString(context));
        resultTitle.setTextColor(getResources().getColor(match.mResult.getWinnerStringColorResId()));

        // The versus line joins the stored username and the opponent's name, for example "anna vs.
        // ben".
        setTextById(view, R.id.result_versus_text, PreferenceHelper.getUsername() + " vs. " + match.mOpponent.mName);
        hideCreditsIfZero();
        hideCardsIfZero();
        saveCarsInBackground(match.mResult.mCarIds);
    }

    /**
     * Runs off the UI thread. Ids with no stored car are skipped. A car not yet collected is
     * marked collected and new, while one already collected is saved again without the new mark.
     * Manufacturers get one entry per car found, so a manufacturer repeats when two cars share it.
     */
    private void saveCarsInBackground(final List<Integer> carIds) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Car> cars = new ArrayList<>();
                final List<Manufacture> manufacturers = new ArrayList<>();
                Car car;
                for (int carId : carIds) {
                    car = CarDataStore.getCarById(carId);
                    if (car != null) {
                        if (!car.mIsCollected) {
                            car.setCollected();
                            car.markCarAsNew();
                        }
                        cars.add(car);
                        manufacturers.add(car.manufacture);
                    }
                }
                // Manufacturers are saved before the cars that refer to them.
                CarDataStore.saveManufacturers(manufacturers);
                CarDataStore.saveCars(cars);
            }
        }).start();
    }

    private void hideCreditsIfZero() {
        // A credit count of zero hides both the label and the number.
        if (match.mResult.mEarnedCredits == 0) {
            creditsLabel.setVisibility(View.GONE);
            creditsText.setVisibility(View.GONE);
        }
    }

    private void hideCardsIfZero() {
        if (match.mResult.mEarnedCars == 0) {
            cardsContainer.setVisibility(View.GONE);
        }
    }

    private void setTextById(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * Only the credits counter passes true, so only it is shown formatted as credits.
     */
    private void animateCount(TextView textView, int finalNumber, boolean formatAsCredits) {
        TextCounterAnimator textAnimator = new TextCounterAnimator();
        textAnimator.animate(textView, finalNumber, formatAsCredits);
    }

    @Subscribe
    public void onResultVisible(ResultVisibleEvent event) {
        // All three counters start together. Only the credits counter asks for credit formatting.
        animateCount(experienceText, match.mResult.mEarnedXp, false);
        animateCount(cardsText, match.mResult.mEarnedCars, false);
        animateCount(creditsText, match.mResult.mEarnedCredits, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_cards_container:
                openGarage();
                break;
            case R.id.result_card_rematch_button:
                rematch();
                break;
            case R.id.result_card_finish_button:
                BusProvider.getBus().post(new FinishClickEvent());
                break;
        }
    }

    private void openGarage() {
        final Intent intent = new Intent(context, GarageActivity.class);
        // The cast needs mCarIds to be an ArrayList; any other List type would throw
        // ClassCastException here.
        intent.putIntegerArrayListExtra("intent_extra_car_ids", (ArrayList<Integer>) match.mResult.mCarIds);
        startActivity(intent);
        // Passing 0 for both animations opens the garage without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * The loading indicator shown here is hidden by both callbacks.
     */
    private void rematch() {
        showLoading();
        MatchCreateData data = AppUtils.createMatchData();
        data.setInviteeId(match.getOpponentId());
        // A category or era id of 0 counts as unset and is left out of the request.
        if (match.mCategoryId != 0) {
            data.setCategoryId(match.mCategoryId);
        }
        if (match.mEraId != 0) {
            data.setEraId(match.mEraId);
        }
        new ApiClient().getMatchService().createMatch(data, createMatchCallback());
    }

    private Callback<Match> createMatchCallback() {
        return new Callback<Match>() {
            @Override
            public void success(final Match match, Response response) {
                onMatchCreated(match, response);
            }

            public void onMatchCreated(Match match, Response response) {
                hideLoading();
                // The answer can arrive after the fragment was detached, when getString would throw.
                if (isAdded()) {
                    ToastHelper.showLongToast(getString(R.string.toast_message_race_started, match.getOpponentName()));
                }
                // Success and failure both send a RematchEvent, so the game closes whatever the
                // outcome.
                BusProvider.getBus().post(new RematchEvent());
            }

            @Override
            public void failure(RetrofitError error) {
                hideLoading();
                // The failure toast uses a string resource and needs no fragment context, so it
                // needs no isAdded check.
                ToastHelper.showLongResToast(R.string.toast_message_quick_race_creation_failed);
                BusProvider.getBus().post(new RematchEvent());
            }
        };
    }
}
