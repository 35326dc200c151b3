package android.shadow.branch.video;

import android.app.Activity;

import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.RewardResult;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.i;

/**
 * Stand-in for the ad glue's reward-video helper (api listener form); plays through the same
 * stand-in player as android.shadow.branch.g.a.
 */
public class RewardVideoHelper {

    public static void showRewardVideo(Activity activity, String position, final RewardVideoListener listener) {
        android.shadow.branch.g.a.a(activity, position, new h() {
            @Override
            public void a(i result) {
                if (listener != null) {
                    RewardResult r = new RewardResult(result.a());
                    listener.onComplete(r);
                    listener.onFinish(r);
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
