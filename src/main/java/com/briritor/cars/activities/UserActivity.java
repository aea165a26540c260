/*
 * Entry screen for new users. Entering a name of three or more characters creates an account on
 * the account service with only that name, and buttons open RegisterActivity or LoginActivity. The
 * activity is the Retrofit callback for that request: success syncs the account through
 * AccountUtils and restarts at the download screen in a new task, while failure goes to the shared
 * REST error handler.
 */
package com.briritor.cars.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.briritor.cars.R;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.rest.RestErrorHandler;
import com.briritor.cars.utils.AccountUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to enter a user name, register or log in.
 */
public class UserActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, retrofit.Callback<Account> {

    private static final String TAG = UserActivity.class.getSimpleName();

    private EditText usernameField;

    private boolean signInPending = false;
    private boolean registrationPending = false;

    @Override public void success(Account account, Response response) {
        onAccountReceived(account, response);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.username_activity);
        usernameField = (EditText) findViewById(R.id.user_name);
        // The keyboard's send action runs the same name check as the continue button.
        usernameField.setOnEditorActionListener(createEditorActionListener());
        final SignInButton signInButton = (SignInButton)findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(this);
    }

    private TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    // null works because onClickWithoutRegistration never reads its view argument.
                    onClickWithoutRegistration(null);
                    handled = true;
                }
                return handled;
            }
        };
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    public void onClickRegistration(View v) {
        startActivityWithTransition(new Intent(this, RegisterActivity.class));
    }

    private void createAccountWithUsername() {
        showDefaultDialog();
        final RegisterData registerData = new RegisterData();
        // Only the name is set; email and password stay unset in the request.
        registerData.setName(usernameField.getText().toString());
        // The result comes back through success or failure on this activity.
        new ApiClient().getAccountService().createAccount(registerData, this);
    }

    @Override public void onClick(View v) {}

    public void onClickLogin(View v) {
        startActivityWithTransition(new Intent(this, LoginActivity.class));
    }

    public void onClickWithoutRegistration(View v) {
        String username = usernameField.getText().toString();
        // Enables only entering with 3 or more chars as user name
        if(!TextUtils.isEmpty(username) && username.length() >= 3) {
            createAccountWithUsername();
        } else {
            // The error shows on the field and no request is sent.
            usernameField.setError(getString(R.string.edit_text_error_username_to_short));
        }
    }

    @Override public void onConnected(Bundle bundle) {
    }

    @Override public void onConnectionSuspended(int i) {
    }

    public void onAccountReceived(Account account, Response response) {
        dismissDialog();
        AccountUtils.syncAccount(this, account);
        final Intent intent = new Intent(UserActivity.this, DownloadActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything below it from the back
        // stack, so finish() is not called here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithTransition(intent);
    }

    @Override public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override public void failure(RetrofitError retrofitError) {
        dismissDialog();
        // After the dialog closes the user stays on this screen and can retry.
        RestErrorHandler.handleError(this, retrofitError);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; nothing else acts on it.
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
    }
}
