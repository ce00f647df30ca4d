/*
 * Holds the ad platform app id and the banner, interstitial and native ad unit ids as compile-time
 * string constants. The private constructor limits the class to INSTANCE.
 */
package ej.easyjoy.easynote.cn.ad;

public final class AdCodeIds {

    public static final String TT_APP_ID = "YOUR_TT_APP_ID";

    public static final String BANNER_ID = "YOUR_BANNER_ID";

    public static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";

    public static final String NATIVE_ID = "YOUR_NATIVE_ID";

    public static final AdCodeIds INSTANCE = new AdCodeIds();

    private AdCodeIds() {}
}
