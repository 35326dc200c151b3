package com.pelraria.walkmonkey;

import android.app.Application;

import com.pelraria.busniess.welcome.init.AppBootstrap;

/**
 * The app's Application, named in the manifest: it runs the start-up that AppBootstrap holds.
 */
public class WalkMonkeyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppBootstrap.initAll(this);
    }
}
