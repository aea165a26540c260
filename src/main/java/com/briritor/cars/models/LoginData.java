/*
 * Login request body that Gson writes as {"account": {"email": ..., "password": ...}}. Both values
 * are passed to the constructor and wrapped in the inner Login object.
 */
package com.briritor.cars.models;

import com.google.gson.annotations.SerializedName;

public class LoginData {

    @SerializedName("account")
    public Login mLogin;

    public LoginData(String email, String password) {
        mLogin = new Login(email, password);
    }

    class Login {
        @SerializedName("email")
        public String mEmail;

        @SerializedName("password")
        public String mPassword;

        public Login(String email, String password) {
            this.mEmail = email;
            this.mPassword = password;
        }
    }
}
