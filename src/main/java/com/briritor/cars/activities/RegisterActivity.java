/*
 * Collects a username, email and password, checks them locally and sends them to the account
 * service. It creates a new account, or updates the existing one when a non-empty "username" extra
 * came with the launching intent. On resume it opens the Google account chooser once, and the
 * picked account name fills the email field. The register button and the keyboard's send action on
 * the confirm-password field both go through the same submit path. The activity itself is the
 * Retrofit callback: success syncs the account and, for new accounts only, restarts at the
 * download screen in a fresh task, while failure goes to the shared REST error handler.
 */
package com.briritor.cars.activities;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;
import com.briritor.cars.R;
import com.briritor.cars.models.RegisterData;
import com.briritor.cars.models.account.Account;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.rest.RestErrorHandler;
import com.briritor.cars.utils.AccountUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity to register a user in the game server.
 */
public class RegisterActivity extends BaseActivity implements retrofit.Callback<Account> {

    private EditText usernameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;

    /**
     * Set once the chooser intent has started, so later onResume calls, including the one after
     * the chooser returns, do not open it again; it stays false if no activity can handle the
     * intent, so the next resume tries again.
     */
    private boolean accountPickerShown;
    /**
     * True when a non-empty "username" extra was supplied; it switches submission from
     * createAccount to updateAccount and skips the jump to the download screen after success.
     */
    private boolean usernamePrefilled;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        usernameField = (EditText) findViewById(R.id.register_username);
        emailField = (EditText) findViewById(R.id.register_email);
        passwordField = (EditText) findViewById(R.id.register_password);
        confirmPasswordField = (EditText) findViewById(R.id.register_password_confirm);
        confirmPasswordField.setOnEditorActionListener(createEditorActionListener());

        prefillUsername();
    }

    private TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action submits; returning false for other actions leaves them
                // to the system's default handling.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    // Passing null works because onClickRegistration never reads its view
                    // argument.
                    onClickRegistration(null);
                    handled = true;
                }
                return handled;
            }
        };
    }

    private void prefillUsername() {
        final Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            final String username = bundle.getString("username");
            // A missing extra and an empty string both count as not prefilled.
            usernamePrefilled = !TextUtils.isEmpty(username);
            if(usernamePrefilled) {
                usernameField.setText(username);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        requestAccountPicker();
    }

    /**
     * Prompts a dialog to show all available google accounts on the device.
     */
    private void requestAccountPicker() {
        if(!accountPickerShown) {
            try {
                Intent accountPickerIntent = AccountPicker.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
                // Request code 0 is the value onActivityResult checks to recognise the chooser's
                // result.
                startActivityForResult(accountPickerIntent, 0);
                accountPickerShown = true;
            } catch(ActivityNotFoundException e)
            {}
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 0) {
            // A cancelled chooser leaves the email field as it was.
            if(resultCode == RESULT_OK) {
                final String chosenAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                emailField.setText(chosenAccount);
                // chosenAccount is the email you have chosen
            }
        }
    }

    public void onClickRegistration(View v) {
        // Validation marks every failing field before it returns, so nothing is sent and no dialog
        // appears unless all checks pass.
        if(validateInputs()) {
            // The dialog is dismissed by whichever callback below runs.
            showDefaultDialog();
            final RegisterData registerData = new RegisterData();
            registerData.setName(usernameField.getText().toString());
            registerData.setEmail(emailField.getText().toString());
            registerData.setPassword(passwordField.getText().toString());
            registerData.setPasswordConfirm(confirmPasswordField.getText().toString());
            if(usernamePrefilled) {
                new ApiClient().getAccountService().updateAccount(registerData, this);
            } else {
                new ApiClient().getAccountService().createAccount(registerData, this);
            }
        }
    }

    /**
     * Validates inputs fields.<br/>
     * If the value of any field is not correct, than an error displayed to the user.
     * @return true if all fields are valid
     */
    private boolean validateInputs() {
        final String emailValue = emailField.getText().toString();
        final String passwordValue = passwordField.getText().toString();
        final String passwordConfirmValue = confirmPasswordField.getText().toString();

        boolean inputsAreValid = true;
        //Validate password
        boolean isPasswordTooShort = false;
        // A password needs at least six characters: length 5 sets the error, length 6 passes.
        if(passwordValue.length() <= 5) {
            isPasswordTooShort = true;
        }
        if(isPasswordTooShort) {
            passwordField.setError(getString(R.string.edit_text_error_password_to_short));
            inputsAreValid = false;
        }

        boolean passwordMismatch = false;
        if(!passwordValue.equals(passwordConfirmValue)) {
            passwordMismatch = true;
        }
        //Show the mismatch error only if the password is not too short
        if(!isPasswordTooShort && passwordMismatch) {
            confirmPasswordField.setError(getString(R.string.edit_text_error_not_equal_password));
            inputsAreValid = false;
        }

        // Validate the email
        boolean isEmailNotValid = false;
        if(!emailValue.matches("[a-zA-Z0-9._-]+@[a-z0-9._-]+\\.+[a-z]+") || emailValue.length() <= 0) {
            isEmailNotValid = true;
        }
        if(isEmailNotValid) {
            emailField.setError(getString(R.string.edit_text_error_no_email));
            inputsAreValid = false;
        }
        // Still true only if no check above set an error.
        return inputsAreValid;
    }

    public void onAccountReceived(Account account, Response response) {
        dismissDialog();
        // The server's account goes to AccountUtils.syncAccount before this screen is left.
        AccountUtils.syncAccount(this, account);
        if(!usernamePrefilled) {
            Intent i = new Intent(this, DownloadActivity.class);
            // NEW_TASK with CLEAR_TASK discards the current back stack, so back from the download
            // screen cannot return to registration.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
        // In the update case this just closes the screen and returns to the caller.
        finish();
    }

    @Override public void failure(RetrofitError retrofitError) {
        // The dialog is dismissed before the error is handled, and the user stays on the form to
        // retry.
        dismissDialog();
        RestErrorHandler.handleError(this, retrofitError);
    }

    @Override public void success(Account account, Response response) {
        onAccountReceived(account, response);
    }
}
