/*
 * Signs the user in with email and password. On the first resume it offers the Google account
 * picker to prefill the email. A send from the keyboard or the button validates both fields, then
 * sends the login request with the activity itself as the Retrofit callback. Success stores the
 * account and restarts the task at DownloadActivity; failure goes to RestErrorHandler.
 */
package com.briritor.cars.activities;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;
import com.briritor.cars.R;
import com.briritor.cars.models.LoginData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.rest.RestErrorHandler;
import com.briritor.cars.utils.AccountUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements retrofit.Callback<Account> {

    private EditText emailField;
    private EditText passwordField;
    /**
     * onResume runs again when the picker returns; this flag keeps the picker from reopening each
     * time.
     */
    private boolean accountPickerShown;

    @Override
    public void success(Account account, Response response) {
        onLoginSuccess(account, response);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        emailField = (EditText) findViewById(R.id.email_edit_text);
        passwordField = (EditText) findViewById(R.id.user_password);
        // Pressing send on the password keyboard takes the same path as the login button, with a
        // null view.
        passwordField.setOnEditorActionListener(createEditorActionListener());
    }

    private TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickSendLogin(null);
                    handled = true;
                }
                return handled;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        //pick user
        pickGoogleAccount();
    }

    private void pickGoogleAccount() {
        if (!accountPickerShown) {
            try {
                // The picker offers only accounts of type "com.google".
                Intent googlePicker = AccountPicker.newChooseAccountIntent(null,
                        null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(googlePicker, 0);
                accountPickerShown = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one used for the picker; a cancelled pick leaves the email field
        // unchanged.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                emailField.setText(accountName);
            }
        }
    }

    public void onClickSendLogin(View view) {
        // Invalid input sends nothing; validateInput has already set error messages on the fields.
        if (validateInput()) {
            showDefaultDialog();
            LoginData data = new LoginData(emailField.getText().toString(), passwordField.getText().toString());

            ApiClient client = new ApiClient();
            client.getAccountService().login(data, LoginActivity.this);
        }
    }

    private boolean validateInput() {
        boolean isEmailValid, isPasswordTooShort;
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        isEmailValid = email.matches("[a-zA-Z0-9._-]+@[a-z0-9._-]+\\.+[a-z]+");
        isEmailValid = isEmailValid && email.length() > 0;

        if (!isEmailValid) {
            emailField.setError(getString(R.string.edit_text_error_no_email));
        }

        // Five characters or fewer is too short; six passes.
        isPasswordTooShort = password.length() <= 5;
        if (isPasswordTooShort) {
            passwordField.setError(getString(R.string.edit_text_error_password_to_short));
        }

        // Both fields are checked before returning, so both errors can show at once.
        return isEmailValid
                && !isPasswordTooShort;
    }

    public void onLoginSuccess(Account account, Response response) {
        dismissDialog();
        AccountUtils.syncAccount(LoginActivity.this, account);

        Intent intent = new Intent(LoginActivity.this, DownloadActivity.class);
        // Clearing the task means back from DownloadActivity does not return to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void failure(RetrofitError error) {
        dismissDialog();
        // The dialog is dismissed first, then the error is shown to the user.
        RestErrorHandler.handleError(LoginActivity.this, error);
    }
}
