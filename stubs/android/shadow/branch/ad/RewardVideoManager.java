package android.shadow.branch.ad;

import android.app.Activity;

import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.listener.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;
import com.fenvenex.shadow.mediation.source.i;

/**
 * Stand-in for the ad glue's reward-video manager (listener form); plays through the same
 * stand-in player as android.shadow.branch.g.a.
 */
public class RewardVideoManager {

    public static void loadAd(Activity activity, String position, final RewardVideoListener listener) {
        android.shadow.branch.g.a.a(activity, position, new h() {
            @Override
            public void a(i result) {
                if (listener != null) {
                    listener.onResult(new RewardVideoResult(result.a()));
                }
            }

            @Override
            public void a(RewardVideoError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
