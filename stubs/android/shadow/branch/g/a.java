package android.shadow.branch.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.source.RewardResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

/**
 * Stand-in for the ad glue's reward-video player (obfuscated name). There is no ad platform: the
 * "video" plays nothing and is reported watched to the end and rewarded, on the main thread.
 * errorCode, when set to a non-zero value, makes every play fail with that code instead (the
 * platform's "no video" answer).
 */
public class a {

    public static volatile int errorCode = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(Activity activity, final String position, final h listener) {
        if (listener == null) {
            return;
        }
        final int code = errorCode;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.a(new RewardVideoError(code, "no video: " + position));
                } else {
                    listener.a(new RewardResult(true));
                }
            }
        });
    }
}
