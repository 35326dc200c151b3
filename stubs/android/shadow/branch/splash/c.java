package android.shadow.branch.splash;

import android.app.Activity;

import com.pelraria.business.app.base.ForegroundTracker;

/**
 * Stand-in for the ad glue's hot-start splash trigger (obfuscated name): the listener the host
 * registers for foreground/background changes. With no splash ad it does nothing.
 */
public class c {

    public static final ForegroundTracker.AppStateListener a = new ForegroundTracker.AppStateListener() {
        @Override
        public void onForeground(Activity activity) {
        }

        @Override
        public void onBackground(Activity activity) {
        }
    };
}
