package com.briritor.cars.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briritor.cars.R;
import com.briritor.cars.events.DriveTurnEvent;
import com.briritor.cars.models.Car;
import com.briritor.cars.models.DriveTurn;
import com.briritor.cars.models.ImageLicense;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.image.RoundedCornerTransformation;
import com.briritor.cars.views.IconView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarCardFragment extends BaseFragment implements View.OnClickListener {

    private Car car;
    private ImageView carImage;
    private IconView lockIcon;
    private TableLayout attributeTable;
    private boolean clickLocked = false;
    private IconView collectedBadge;
    private IconView infoIcon;
    private View copyrightContainer;
    private TextView newBadge;
    private ImageLicense license;
    private int state;
    private TextView photographerView;
    private TextView licenceView;
    private TextView urlView;

    /**
     * Packs the car as a Parcelable and the state as an int under the keys that onCreate reads
     * back.
     */
    public static Fragment newInstance(Context context, Car car, int state) {
        final Bundle args = new Bundle();
        args.putParcelable("car_json", car);
        args.putInt("state", state);
        return instantiate(context, CarCardFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // onViewCreated and every binder dereference car, so the view relies on these
            // arguments having been set through newInstance.
            car = bundle.getParcelable("car_json");
            state = bundle.getInt("state");
        }
        if (car != null) {
            // A state of 2 forces the card to draw as collected, whatever the parcelled flag said.
            if (state == 2) {
                car.mIsCollected = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mutate() gives this view its own drawable state, so changing the stroke does not recolor
        // other views that load the same background resource.
        GradientDrawable drawable = (GradientDrawable) view.findViewById(R.id.card_container).getBackground().mutate();
        float strokeWidth = 2;
        // The stroke is 2dp converted to pixels and truncated: density 3.0 gives 6 px, and density
        // 1.5 gives 3 px.
        int strokeWidthPx = (int) (strokeWidth * getResources().getDisplayMetrics().density);
        drawable.setStroke(strokeWidthPx, getResources().getColor(car.getRarityColor()));

        bindLockState(view);
        bindInfoViews(view);
        bindAttributes(view);
        bindRowClicks(view);
        newBadge = (TextView) view.findViewById(R.id.car_new_badge);
        newBadge.setVisibility(car.mIsNew ? View.VISIBLE : View.GONE);
        // collectedBadge must be assigned before applyState, because updateCollectedBadge reads
        // it.
        collectedBadge = (IconView) view.findViewById(R.id.collected_badge);
        applyState(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindInfoViews(View view) {

        copyrightContainer = view.findViewById(R.id.card_copyright_info_container);

        infoIcon = (IconView) view.findViewById(R.id.card_info_icon);
        infoIcon.setOnClickListener(this);

        photographerView = (TextView) view.findViewById(R.id.card_image_photographer);
        licenceView = (TextView) view.findViewById(R.id.card_image_licence);
        urlView = (TextView) view.findViewById(R.id.card_image_url);

    }

    public Car getCar() {
        return car;
    }

    /**
     * Only state 1 touches the collected badge; for any other state it keeps the visibility set in
     * the layout.
     */
    private void applyState(View view) {
        switch (state) {
            case 1:
                updateCollectedBadge();
                break;
        }
    }

    private void updateCollectedBadge() {
        if (car.mIsCollected) {
            collectedBadge.setVisibility(View.VISIBLE);
        } else {
            collectedBadge.setVisibility(View.GONE);
        }
    }

    private void bindRowClicks(View view) {
        setRowClickListener(view, R.id.card_row_year);
        setRowClickListener(view, R.id.card_row_cylinders);
        setRowClickListener(view, R.id.card_row_capacity);
        setRowClickListener(view, R.id.card_row_speed);
        setRowClickListener(view, R.id.card_row_power);
        setRowClickListener(view, R.id.card_row_weight);
        setRowClickListener(view, R.id.card_row_price);
    }

    private void setRowClickListener(View view, int rowId) {
        view.findViewById(rowId).setOnClickListener(this);
    }

    /**
     * Each attribute key here matches the key that the matching send method posts for its row, and
     * context is the field inherited from BaseFragment.
     */
    private void bindAttributes(View view) {
        setTextById(view, R.id.card_name, car.getCarName());
        setTextById(view, R.id.card_value_cylinders, car.getAttributeString(context, "cylinders"));
        setTextById(view, R.id.card_value_capacity, car.getAttributeString(context, "capacity"));
        setTextById(view, R.id.card_value_power, car.getAttributeString(context, "power"));
        setTextById(view, R.id.card_value_price, car.getAttributeString(context, "price"));
        setTextById(view, R.id.card_value_speed, car.getAttributeString(context, "speed"));
        setTextById(view, R.id.card_value_weight, car.getAttributeString(context, "weight"));
        setTextById(view, R.id.card_value_year, car.getAttributeString(context, "year"));
    }

    private void setTextById(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /**
     * A collected card shows at full opacity with no lock. Any other card dims the image and table
     * to 40% and the name to 60%, and shows the lock icon.
     */
    private void bindLockState(View view) {
        attributeTable = (TableLayout) view.findViewById(R.id.attribute_table);
        lockIcon = (IconView) view.findViewById(R.id.card_lock);
        TextView carName = (TextView) view.findViewById(R.id.card_name);
        carImage = (ImageView) view.findViewById(R.id.card_image);
        if (car.mIsCollected) {
            lockIcon.setVisibility(View.GONE);
            loadCarImage(false);
        } else {
            carImage.setAlpha(0.4f);
            attributeTable.setAlpha(0.4f);
            carName.setAlpha(0.6f);
            lockIcon.setVisibility(View.VISIBLE);
            loadCarImage(true);
        }
    }

    private void loadCarImage(boolean locked) {
        // DiskCacheStrategy.SOURCE caches the downloaded original, and the locked flag is passed
        // on to the corner transformation.
        Glide.with(context).load(car.mImage)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new RoundedCornerTransformation(getActivity(),
                locked)).into(carImage);
    }

    @Override
    public void onClick(View v) {
        // Blocks repeated attribute taps; tapping the info icon releases the lock.
        if (!clickLocked) {
            // The flag is set before the id is checked, so any click, even one on the info icon,
            // sets it first.
            clickLocked = true;
            switch (v.getId()) {
                case R.id.card_row_year:
                    sendYearTurn();
                    break;
                case R.id.card_row_cylinders:
                    sendCylindersTurn();
                    break;
                case R.id.card_row_capacity:
                    sendCapacityTurn();
                    break;
                case R.id.card_row_speed:
                    sendSpeedTurn();
                    break;
                case R.id.card_row_power:
                    sendPowerTurn();
                    break;
                case R.id.card_row_weight:
                    sendWeightTurn();
                    break;
                case R.id.card_row_price:
                    sendPriceTurn();
                    break;

            }
        }
        // This check sits outside the lock test, so the info icon still works after a row tap has
        // locked the card.
        if (v.getId() == R.id.card_info_icon) {
            toggleInfo();
            clickLocked = false;
        }
    }

    private void toggleInfo() {
        // The panel's visibility decides the direction: GONE opens it, anything else closes it.
        if (copyrightContainer.getVisibility() == View.GONE) {
            copyrightContainer.setAlpha(0);
            copyrightContainer.setVisibility(View.VISIBLE);
            // Clearing the listener stops a hide listener left over from an earlier fade-out from
            // firing at the end of this fade-in and setting the panel back to GONE.
            copyrightContainer.animate().alpha(1).setListener(null);
            infoIcon.setIcon(R.string.icon_close);
            infoIcon.setTextColor(getResources().getColor(R.color.attribute_red));
            // The fetched license is kept in a field, so later openings reuse the texts already
            // set. A failed request leaves license null, so the next opening asks again.
            if (license == null) {
                new ApiClient().getCarService().getCardLicense(car.id, new Callback<ImageLicense>() {
                    @Override
                    public void success(final ImageLicense license, Response response) {
                        onLicenseLoaded(license, response);
                    }

                    public void onLicenseLoaded(final ImageLicense license, Response response) {
                        CarCardFragment.this.license = license;
                        photographerView.setText(license.mPhotographer);
                        licenceView.setText(license.mLicense);
                        urlView.setText(license.mUrl);

                        // The link opens the license URL in whatever app handles ACTION_VIEW for
                        // it.
                        urlView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(license.mUrl));
                                startActivity(i);

                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        } else {
            infoIcon.setIcon(R.string.icon_info);
            infoIcon.setTextColor(getResources().getColor(R.color.black));
            // The panel is faded out first and set to GONE only when the animation ends, and the
            // listener then removes itself.
            copyrightContainer.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    copyrightContainer.setVisibility(View.GONE);
                    copyrightContainer.animate().setListener(null);
                }
            });
        }
    }

    /**
     * Each send method posts one DriveTurnEvent whose DriveTurn carries the attribute name of the
     * row that was tapped.
     */
    private void sendYearTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("year")));
    }

    private void sendCylindersTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("cylinders")));
    }

    private void sendCapacityTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("capacity")));
    }

    private void sendSpeedTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("speed")));
    }

    private void sendPowerTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("power")));
    }

    private void sendWeightTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("weight")));
    }

    private void sendPriceTurn() {
        BusProvider.getBus().post(new DriveTurnEvent(new DriveTurn("price")));
    }
}
