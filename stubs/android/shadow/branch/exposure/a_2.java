package android.shadow.branch.exposure;

/**
 * The ad glue's exposure limiter under its obfuscated names: a_4 = LUCKY_CASH_TYPE,
 * b = GET_CASH_TYPE, a(..) = isExposureAllowed(..) of AdExposureLimiter, which this is.
 */
public class a_2 extends AdExposureLimiter {

    public static String a_4 = LUCKY_CASH_TYPE;
    public static String b = GET_CASH_TYPE;

    public static boolean a(String type, String scenes) {
        return isExposureAllowed(type, scenes);
    }
}
