package com.pelraria.business.update.callback;

/** The two buttons of an update dialog. */
public interface UpdateCallback {
    void onConfirm();

    void onCancel();
}
