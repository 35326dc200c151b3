package android.shadow.branch.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad glue's splash-ad helper (obfuscated name). There is no splash ad: a() gives a
 * plain view, b() reports the splash finished (callback a_2.a()) on the main thread, e() cancels a
 * report not yet delivered. c()/d() are resume/pause and have nothing to do.
 */
public class a {

    /** Splash finished: the host goes on to its main screen. */
    public interface a_2 {
        void a();
    }

    private final Activity activity;
    private final a_2 callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout root;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.a();
            }
        }
    };

    public a(Activity activity, a_2 callback, int type) {
        this.activity = activity;
        this.callback = callback;
    }

    public View a() {
        if (root == null) {
            root = new FrameLayout(activity);
        }
        return root;
    }

    public void b() {
        handler.post(finish);
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
        handler.removeCallbacks(finish);
    }
}
