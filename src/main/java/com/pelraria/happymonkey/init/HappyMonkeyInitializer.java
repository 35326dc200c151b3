package com.pelraria.happymonkey.init;

import android.app.Application;

/**
 * Start-up hook of the HappyMonkey widget module (ColorfulButton, DoubleButton, ConnerTextView,
 * styled through com.pelraria.happymonkey.R). Those widgets take everything from their XML
 * attributes, so there is nothing to set up at start.
 */
public class HappyMonkeyInitializer {

    public static void init(Application application) {
    }
}
