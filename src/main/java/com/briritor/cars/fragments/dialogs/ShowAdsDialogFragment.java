/*
 * Offers a bonus for watching an ad in a dialog without a title. The text is filled from the bonus
 * factor and time stored in preferences. Each button posts an accept or decline event on the Otto
 * bus and leaves all further handling to the event's subscribers.
 */
package com.briritor.cars.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.events.BonusAdDeclinedEvent;
import com.briritor.cars.events.BonusAdAcceptedEvent;
import com.briritor.cars.models.account.BonusAddon;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.PreferenceHelper;

public class ShowAdsDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the crash report dialog, this one keeps DialogFragment's default cancelable
        // setting. Closing it with back therefore posts neither event.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_ads_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // addon is dereferenced below without a check, so a bonus must be stored before this view
        // is created.
        BonusAddon addon = PreferenceHelper.getBonus();

        TextView dialogDescription = ((TextView) view.findViewById(R.id.bonus_dialog_description_text));
        // The factor and time fill the string resource's format arguments in that order.
        dialogDescription.setText(getString(R.string.dialog_ads_description, addon.mBonusFactor, addon.mBonusTime));

        setButtonListener(view, R.id.bonus_ad_positive_button);
        setButtonListener(view, R.id.bonus_ad_negative_button);
    }

    /**
     * Both buttons share this fragment as listener, and onClick tells them apart by view id.
     */
    private void setButtonListener(View fragmentView, int buttonId) {
        fragmentView.findViewById(buttonId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bonus_ad_positive_button:
                // Posting BonusAdAcceptedEvent and BonusAdDeclinedEvent does not dismiss this
                // dialog; any closing is up to whoever handles those events.
                BusProvider.getBus().post(new BonusAdAcceptedEvent());
                break;
            case R.id.bonus_ad_negative_button:
                BusProvider.getBus().post(new BonusAdDeclinedEvent());
                break;
        }
    }
}
