package com.briritor.cars.models;

import com.google.gson.a.c;

/**
 * Login request body that places email and password under an "account" JSON object.
 */
public class LoginData {

    @c(a = "account")
    public Login mLogin;

    public LoginData(String email, String password) {
        mLogin = new Login(email, password);
    }

    class Login {
        @c(a = "email")
        public String mEmail;

        @c(a = "password")
        public String mPassword;

        public Login(String email, String password) {
            this.mEmail = email;
            this.mPassword = password;
        }
    }
}
