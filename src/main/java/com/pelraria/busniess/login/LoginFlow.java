package com.pelraria.busniess.login;

public interface LoginFlow {

    /**
     * Login screen callbacks. onSuccess2: the SMS code was sent. onFailure: the login or bind went
     * through. onLogin (SMS request) and onRegister (login or bind) receive the server's code and
     * message of a refused request.
     */
    interface Listener {
        void onLogin(String phone, String code);

        void onFailure();

        void onSuccess2();

        void onRegister(String phone, String code);
    }
}
