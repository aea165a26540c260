/*
 * Builds the account registration request body: the setters fill a nested object that Gson writes
 * under the "account" key. The constructor fixes the platform to "android" before any setter runs.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class RegisterData {
    /**
     * Created together with the outer object, so the setters never find it null.
     */
    @SerializedName("account") public RegisterDataObj mRegisterData = new RegisterDataObj();

    public RegisterData() {
        mRegisterData.mPlatform = "android";
    }

    public void setName(String name) {
        mRegisterData.mName = name;
    }

    public void setEmail(String email) {
        mRegisterData.mEmail = email;
    }

    public void setPassword(String password) {
        mRegisterData.mPassword = password;
    }

    public void setPasswordConfirm(String passwordConfirm) {
        mRegisterData.mPasswordConfirm = passwordConfirm;
    }

    class RegisterDataObj {
        @SerializedName("name") public String mName;
        @SerializedName("email") public String mEmail;
        @SerializedName("platform") public String mPlatform;
        @SerializedName("password") public String mPassword;
        @SerializedName("password_confirmation") public String mPasswordConfirm;
    }
}
