package android.shadow.branch;

import android.app.Application;

/**
 * Stand-in for the ad glue's ad SDK start-up (obfuscated name); a plain stand-in with no ad
 * platform to start.
 */
public class a_2 {

    public static void a(Application application) {
    }
}
