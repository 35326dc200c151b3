package android.shadow.branch.splash;

/**
 * Stand-in for the ad glue's splash helper: a launch from a push skips the hot-start splash; with
 * no splash ad there is nothing to skip.
 */
public class SplashHelper {

    public static void onLaunchFromPush() {
    }
}
