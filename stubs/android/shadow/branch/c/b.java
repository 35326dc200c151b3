package android.shadow.branch.c;

import android.app.Application;

/**
 * Stand-in for the ad glue's second ad SDK start-up step (obfuscated name); a plain stand-in with
 * no ad platform to start.
 */
public class b {

    public static void a(Application application) {
    }
}
