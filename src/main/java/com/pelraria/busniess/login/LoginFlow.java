package com.pelraria.busniess.login;

public interface LoginFlow {

    /**
     * Login screen callbacks. onLogin and onRegister receive the phone number and the entered
     * code.
     */
    interface Listener {
        void onLogin(String phone, String code);

        void onFailure();

        void onSuccess();

        void onRegister(String phone, String code);
    }
}
