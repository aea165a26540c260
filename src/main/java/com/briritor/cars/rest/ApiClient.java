/*
 * Builds one Retrofit RestAdapter and creates from it one proxy per service interface, each
 * returned by a getter. Every call made through these proxies shares the same endpoint, Gson
 * converter, header interceptor and basic logging, so a change to any of them affects all eight
 * services. The endpoint is fixed when the client is constructed, while the auth and device tokens
 * are read again for each request.
 */
package com.briritor.cars.rest;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briritor.cars.rest.service.AccountService;
import com.briritor.cars.rest.service.ApiService;
import com.briritor.cars.rest.service.CarService;
import com.briritor.cars.rest.service.DeviceService;
import com.briritor.cars.rest.service.FriendshipService;
import com.briritor.cars.rest.service.LeaderboardService;
import com.briritor.cars.rest.service.MatchService;
import com.briritor.cars.rest.service.ShopService;
import com.briritor.cars.utils.PreferenceHelper;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Locale;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ApiClient {
    /** The setting that points the app at another game server, e.g. "http://127.0.0.1:8080/api/v2/". */
    public static final String API_URL_SETTING = "cars.api.url";

    private final RestAdapter restAdapter;

    private final AccountService accountService;
    private final DeviceService deviceService;
    private final FriendshipService friendshipService;
    private final CarService carService;
    private final MatchService matchService;
    private final LeaderboardService leaderboardService;
    private final ShopService shopService;
    private final ApiService apiService;

    public ApiClient() {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(API_URL_SETTING, "https://api.example/api/v2/") + Locale.getDefault().getLanguage())
                .setConverter(new GsonConverter(createGson()))
                .setRequestInterceptor(createRequestInterceptor())
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();

        // Each create call returns a proxy that turns the interface's annotated methods into HTTP
        // calls on this adapter.
        accountService = restAdapter.create(AccountService.class);
        deviceService = restAdapter.create(DeviceService.class);
        friendshipService = restAdapter.create(FriendshipService.class);
        carService = restAdapter.create(CarService.class);
        matchService = restAdapter.create(MatchService.class);
        leaderboardService = restAdapter.create(LeaderboardService.class);
        shopService = restAdapter.create(ShopService.class);
        apiService = restAdapter.create(ApiService.class);
    }

    /**
     * Creates a Gson instance that is used with Retrofit.
     * Fields whose attribute class is the dbflow {@link ModelAdapter} are skipped.
     *
     * @return The gson instance to be used by Retrofit.
     */
    private Gson createGson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // The declared type must equal ModelAdapter exactly, so a field declared as a
                // subclass such as UserCar$Adapter is not skipped.
                return fieldAttributes.getDeclaredClass().equals(ModelAdapter.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    private RequestInterceptor createRequestInterceptor() {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // This runs before every request, so the values from PreferenceHelper are read at
                // send time, not when the client is built.
                request.addHeader("User-Agent", UserAgent.getUserAgent());
                request.addHeader("If-None-Match", "");
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");
                // The server receives the auth token after the prefix "Token ", for example "Token
                // abc123".
                request.addHeader("Authorization", "Token " + PreferenceHelper.getAuthToken());
                request.addHeader("X-Cards-Device", PreferenceHelper.getDeviceToken());
            }
        };
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public DeviceService getDeviceService() {
        return deviceService;
    }

    public FriendshipService getFriendshipService() {
        return friendshipService;
    }

    public CarService getCarService() {
        return carService;
    }

    public MatchService getMatchService() {
        return matchService;
    }

    public LeaderboardService getLeaderboardService() {
        return leaderboardService;
    }

    public ShopService getShopService() {
        return shopService;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
