/*
 * Implements c with one policy that ignores both arguments and returns the constant d.a on every
 * call.
 */
package android.shadow.branch.network;

import com.fenvenex.shadow.mediation.a.c;
import com.fenvenex.shadow.mediation.c.d;

/**
 * SDK 策略适配,若有业务需求/策略,建议添加到这里
 */
public class SdkPolicyProvider implements c {
    @Override
    public d a(String str, int i) {
        return d.a;
    }
}
